package com.taldabex.mk_talk.repo.bean

/**
 * The door station behind a SIP account; location holds its seven parts separated by "-".
 */
data class DeviceBean(val deviceId: String?, val deviceName: String?, val sipAccount: String?, val location: String?)
