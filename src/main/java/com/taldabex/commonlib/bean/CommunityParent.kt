package com.taldabex.commonlib.bean

/**
 * A property-service office of a community, with its phone.
 */
data class CommunityParent(val communityId: String?, val communityName: String?, val phone: String?)
