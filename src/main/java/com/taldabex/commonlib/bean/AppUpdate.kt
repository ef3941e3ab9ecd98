package com.taldabex.commonlib.bean

/**
 * The update check's answer; upgradeFlag is true when a newer version exists.
 */
data class AppUpdate(
    val upgradeFlag: Boolean?,
    val forceFlag: Boolean?,
    val versionName: String?,
    val versionCode: Int?,
    val downloadUrl: String?,
    val description: String?
)
