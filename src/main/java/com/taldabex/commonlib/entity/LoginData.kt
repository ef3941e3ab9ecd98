package com.taldabex.commonlib.entity

/**
 * The login and tenant-switch payload; auth is the token later calls send.
 */
data class LoginData(
    val auth: String?,
    val name: String?,
    val nickname: String?,
    val headPic: String?,
    val phone: String?,
    val tenantId: String?,
    val communityId: String?,
    val accountId: String?,
    val personId: String?,
    val ownerId: String?,
    val cloudTalkSecret: String?
)
