package com.taldabex.commonlib.entity

/**
 * The tenant (community) list of the current user.
 */
data class CommunityList(val records: ArrayList<Community>?)
