package com.taldabex.main.entity

/**
 * One app (menu entry); skipType and skipRoute say how RouterByUrl opens it.
 */
data class AppDataItem(
    val applicationId: String? = null,
    val applicationName: String? = null,
    val applicationIcon: String? = null,
    val skipRoute: String? = null,
    val skipType: Int? = null,
    val bindingHouseAuth: String? = null,
    var isChecked: Boolean = false
)
