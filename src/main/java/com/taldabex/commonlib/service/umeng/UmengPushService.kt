/*
 * Sets up push from a Context, registers an alias for a user id, and forwards throwables for
 * reporting.
 */
package com.taldabex.commonlib.service.umeng

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface UmengPushService : IProvider {
    fun reportThrowable(throwable: Throwable)
    fun initPush(context: Context)
    
    /**
     * 添加别名
     * @param userId 用户ID
     */
    fun addAlias(userId: String)
}
