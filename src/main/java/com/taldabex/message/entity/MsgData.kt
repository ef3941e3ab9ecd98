package com.taldabex.message.entity

/**
 * A page of messages of one type.
 */
data class MsgData(val current: Int = 0, val pages: Int = 0, val total: Int = 0, val records: List<MsgBean>?)

/**
 * One message; readFlag is 1 once read.
 */
data class MsgBean(
    val id: Long,
    val type: String?,
    val title: String?,
    val content: String?,
    val readFlag: Int,
    val createTime: String?
)
