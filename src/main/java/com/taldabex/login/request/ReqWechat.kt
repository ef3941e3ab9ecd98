/*
 * Body for wechatLogin; unlike LoginReq, channel here is a string.
 */
package com.taldabex.login.request

data class ReqWechat(
    val appId: String = "YOUR_WECHAT_APP_ID",
    val channel: String = "31",
    val code: String = "",
    val source: String = "login"
)
