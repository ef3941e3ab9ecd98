/*
 * Each callback only writes a debug log under the tag UmengStatistics with the values it is given,
 * and init does nothing. The only state, sessionInterval, stays 0 until setSessionInterval stores
 * a value, which is kept as given without any check.
 */
package com.taldabex.commonlib.service.umeng.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.taldabex.commonlib.service.umeng.UmengStatisticsService

/**
 * Stands in for the Umeng statistics module (its SDK is not served here): events, pages and the
 * signed-in user are logged, nothing is sent.
 */
@Route(path = "/umengPush/UmengStatisticsService")
class UmengStatisticsServiceImpl : UmengStatisticsService {
    var sessionInterval = 0
        private set

    override fun init(context: Context?) {
    }

    override fun onActivityResume(context: Context) {
        // Logs the resumed context's simple class name, for example the activity's.
        LogUtils.dTag("UmengStatistics", "resume", context.javaClass.simpleName)
    }

    override fun onEvent(statsEvent: String?, params: Map<String, String>?) {
        // A null event or null params are passed to the logger as they are.
        LogUtils.dTag("UmengStatistics", statsEvent, params)
    }

    override fun onPageStart(pageName: String) {
        LogUtils.dTag("UmengStatistics", "page start", pageName)
    }

    override fun onPageEnd(pageName: String) {
        LogUtils.dTag("UmengStatistics", "page end", pageName)
    }

    override fun onProfileSignIn(userId: String) {
        LogUtils.dTag("UmengStatistics", "sign in", userId)
    }

    override fun setSessionInterval(interval: Int) {
        sessionInterval = interval
    }
}
