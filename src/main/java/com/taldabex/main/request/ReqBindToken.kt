package com.taldabex.main.request

/**
 * @Description: 绑定token请求
 */
data class ReqBindToken(
    var deviceToken: String = "",
    var deviceType: String = "1"
)
