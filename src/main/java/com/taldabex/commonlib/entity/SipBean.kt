package com.taldabex.commonlib.entity

/**
 * A SIP account: user and password.
 */
data class SipBean(val userAccount: String, val userPwd: String)
