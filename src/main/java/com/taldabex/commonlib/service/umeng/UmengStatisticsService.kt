package com.taldabex.commonlib.service.umeng

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * onPageStart and onPageEnd pair up by the same pageName. setSessionInterval takes milliseconds,
 * so 30000 starts a new session after 30 seconds.
 */
interface UmengStatisticsService : IProvider {
    /**
     * 友盟页面统计
     * @param context 上下文
     */
    fun onActivityResume(context: Context)
    
    /**
     * 带参数的自定义事件
     * @param statsEvent 事件
     * @param params 事件参数Map
     */
    fun onEvent(statsEvent: String?, params: Map<String, String>?)
    
    /**
     * 页面开始跟踪
     * @param pageName 页面名称
     */
    fun onPageStart(pageName: String)
    
    /**
     * 页面结束跟踪
     * @param pageName 页面名称
     */
    fun onPageEnd(pageName: String)
    
    /**
     * 配置或更新已登录用户id
     * @param userId 用户id
     */
    fun onProfileSignIn(userId: String)
    
    /**
     * 设置session阈值，即超过session阈值，重新产生一个session
     * @param interval interval毫秒为单位
     */
    fun setSessionInterval(interval: Int)
}
