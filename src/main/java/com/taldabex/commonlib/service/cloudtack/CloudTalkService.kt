/*
 * Puts an SDK behind an ARouter provider interface. Callers set it up with the Application, open a
 * session with a uid and token, and close it with logout. They can also query initialization and
 * login state, needed permissions and the do-not-disturb window, open a chat, and pass push
 * payloads along. The interface enforces no call order itself, but isInitialized and isLoggedIn
 * let callers check state before they act.
 */
package com.taldabex.commonlib.service.cloudtack

import android.app.Activity
import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface CloudTalkService : IProvider {
    /**
     * 设置用户id
     */
    fun setUserId(id: String)
    
    /**
     * 检查SDK是否已初始化
     */
    fun isInitialized(context: Context): Boolean
    
    /**
     * 检查是否已登录
     */
    fun isLoggedIn(context: Context): Boolean
    
    /**
     * 登录SDK
     */
    fun login(uid: String, token: String)
    
    /**
     * 设置日志开关
     */
    fun debugLog(enable: Boolean)
    
    /**
     * 处理推送消息
     * @param context Context
     * @param userId 用户ID
     * @param messageEntity 消息内容
     */
    fun handlePushMessage(context: Context, userId: String, messageEntity: String)
    
    /**
     * 退出登录
     */
    fun logout()
    
    /**
     * 获取需要申请的权限列表
     * @return 权限数组
     */
    fun getRequiredPermissions(context: Context): Array<String>
    
    /**
     * 启动对话页面
     * @param activity Activity上下文
     */
    fun startChat(
        activity: Activity,
        phone: String,
        name: String,
        extraInfo: String,
        projectId: String
    )
    
    /**
     * Requires the Application instance itself, unlike the state queries, which accept any
     * Context.
     */
    fun initSdk(application: Application)

    /**
     * 免打扰时段：开始、结束时间（HH:mm）
     */
    fun getCallTime(context: Context): Array<String>

    /**
     * 是否开启免打扰时段
     */
    fun isCallTimeLimited(context: Context): Boolean
}
