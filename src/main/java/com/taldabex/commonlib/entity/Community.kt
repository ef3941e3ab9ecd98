package com.taldabex.commonlib.entity

/**
 * A community (project); devModel marks a demo community shown only in project mode.
 */
data class Community(
    var communityId: String?,
    var communityName: String?,
    var tenantId: String?,
    var cityId: String? = null,
    var cityName: String? = null,
    var devModel: Boolean = false,
    var checked: Boolean = false
)
