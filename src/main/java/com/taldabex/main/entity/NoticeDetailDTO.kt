package com.taldabex.main.entity

/**
 * One notice; content.custom holds its route JSON.
 */
data class NoticeDetailDTO(
    val content: Content?,
    val noticeId: String?,
    val publishTime: Long,
    val title: String?
)
