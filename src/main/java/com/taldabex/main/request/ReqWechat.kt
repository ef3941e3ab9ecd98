package com.taldabex.main.request

/**
 * @Description: 微信绑定请求
 */
data class ReqWechat(
    val appId: String = "YOUR_WECHAT_APP_ID",
    val channel: String = "31",
    val code: String = "",
    val source: String = "bind"
)
