/*
 * Moshi-serialised login request body; every field has a default, so callers pass only what a
 * given login needs, and the last four fields stay mutable.
 */
package com.taldabex.login.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginReq(
    val channel: Int = 31,
    val countryCode: String = "",
    val phone: String = "",
    val tenantId: String = "",
    val verifyCode: String = "",
    var headPic: String = "",
    var nickname: String = "",
    var openId: String = "",
    var appId: String = "YOUR_WECHAT_APP_ID"
)
