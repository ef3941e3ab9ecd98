package com.taldabex.commonlib.entity

/**
 * The communities found near a location.
 */
data class CommunityInfoRes(val records: ArrayList<Community>?)
