package com.taldabex.commonlib.service.bug

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Extends IProvider, so an implementation can be looked up through ARouter by path.
 */
interface BuglyService : IProvider {
    /**
     * 初始化 Bugly
     * @param context 应用上下文
     * @param appId Bugly 应用 ID
     * @param debug 是否为调试模式
     */
    fun initCrashReport(context: Context, appId: String, debug: Boolean)
    
    /**
     * 上报自定义错误信息
     * @param e 自定义异常信息
     */
    fun reportException(e: Throwable)
}
