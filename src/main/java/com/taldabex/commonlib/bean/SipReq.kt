/*
 * A request carrying a mobile number and a person id, both nullable.
 */
package com.taldabex.commonlib.bean

data class SipReq(val mobile: String?, val personId: String?)
