package com.taldabex.main.entity

/**
 * The home notice block.
 */
data class NoticeDetailBean(var list: MutableList<NoticeDetailDTO>?) : HomeBaseBean()
