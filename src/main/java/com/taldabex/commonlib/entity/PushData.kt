package com.taldabex.commonlib.entity

/**
 * The params of an intercom push route.
 */
data class PushData(val sipAccount: String?, val deviceName: String?, val content: String?)
