/*
 * Body for sendVerifyCode; countryCode has no default and must be given.
 */
package com.taldabex.login.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendVerifyCode(
    val countryCode: String,
    val phone: String = "",
    val type: String = ""
)
