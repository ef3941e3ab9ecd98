/*
 * Pairs login data with an optional result string.
 */
package com.taldabex.login.entity

import com.taldabex.commonlib.entity.LoginData

data class Login(
    val data: LoginData,
    val result: String?
)
