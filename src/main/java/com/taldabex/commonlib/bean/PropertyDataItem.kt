/*
 * Read-only community record with id, name and parent list, each possibly null.
 */
package com.taldabex.commonlib.bean

data class PropertyDataItem(
    val communityId: String?,
    val communityName: String?,
    val communityParent: List<CommunityParent>?
)
