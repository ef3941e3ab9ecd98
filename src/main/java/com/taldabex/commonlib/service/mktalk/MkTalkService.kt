package com.taldabex.commonlib.service.mktalk

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Login here takes only a user id; DoorService and CloudTalkService also need a token.
 */
interface MkTalkService : IProvider {

    /**
     * 使用指定用户ID登录MkSDK
     * @param context Context
     * @param userId 用户ID
     */
    fun loginWithUserId(context: Context, userId: String)
    
    /**
     * 初始化MkSDK
     * @param context Context
     */
    fun initSdk(context: Context)
    
    /**
     * 登出MkSDK
     */
    fun logout()
    
    fun clearUnreadCount()
    
    /**
     * 设置用户信息（nickname和phone）
     * @param nickname 用户昵称
     * @param phone 用户电话号码
     */
    fun setUserInfo(nickname: String, phone: String)

    /**
     * 注册SIP账号
     */
    fun loginSipAccount(account: String?, password: String?) = setUserInfo(account.orEmpty(), password.orEmpty())
}
