package com.taldabex.commonlib.bean

/**
 * appType 1 is this Android app; versionCode is the installed version.
 */
data class UpdateReq(val appType: Int = 1, val versionCode: Int = 0)
