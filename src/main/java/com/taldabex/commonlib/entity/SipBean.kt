package com.taldabex.commonlib.entity

/**
 * The cached SIP account of the intercom.
 */
data class SipBean(val userAccount: String, val userPwd: String)
