package com.taldabex.main.entity

/**
 * One banner picture; skipUrl is where a tap leads, empty for none.
 */
data class BannerItemBean(
    val bannerId: String?,
    val title: String?,
    val appImageUrl: String?,
    val skipUrl: String?,
    val communityId: String?,
    val tenantId: String?,
    val position: String?,
    val sort: Int,
    val status: Int,
    val startTime: String?,
    val skipType: Int,
    val endTime: String?,
    val showType: Int,
    val extra: String?,
    val clickCount: Int,
    val createTime: String?,
    val updateTime: String?,
    val remark: String?
)
