package com.taldabex.commonlib.service.umeng.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.taldabex.commonlib.service.umeng.UmengPushService

/**
 * Stands in for the Umeng push module (its SDK is not served here): push starts, aliases and
 * reported errors are kept and logged, nothing is sent.
 */
@Route(path = "/umengPush/UmengPushService")
class UmengPushServiceImpl : UmengPushService {
    var started = false
        private set
    val aliases = mutableListOf<String>()

    override fun init(context: Context?) {
    }

    override fun initPush(context: Context) {
        started = true
    }

    override fun addAlias(userId: String) {
        aliases.add(userId)
    }

    override fun reportThrowable(throwable: Throwable) {
        LogUtils.eTag("UmengPush", throwable)
    }
}
