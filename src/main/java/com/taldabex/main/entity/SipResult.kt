package com.taldabex.main.entity

/**
 * The SIP account of a person.
 */
data class SipResult(val clientNumber: String, val clientPwd: String)
