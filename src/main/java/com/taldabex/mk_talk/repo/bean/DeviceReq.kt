/*
 * Wraps a single nullable SIP account in a request object.
 */
package com.taldabex.mk_talk.repo.bean

data class DeviceReq(val sipAccount: String?)
