package com.taldabex.commonlib.service.umeng

import android.app.Activity
import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * activityName must be unique per page so load timings stay apart. isDanniccRequestOk records
 * whether the data request succeeded.
 */
interface UmengAPMService : IProvider {
    /**
     * 手动埋点实现页面页面整体加载耗时统计
     *
     * @param activity           activity
     * @param activityName       页面唯一命名
     * @param isDanniccRequestOk 数据请求是否成功
     */
    fun recordPage(activity: Activity, activityName: String, isDanniccRequestOk: Boolean)
    
    /**
     * 初始化友盟APM监控
     * @param application 应用
     * @param channel 渠道
     * @param isDebug 是否是调试模式
     */
    fun initApm(application: Application, channel: String, isDebug: Boolean)
}
