package com.taldabex.commonlib.entity

/**
 * A notice shown in a dialog on the main screen.
 */
data class NoticeDialogBean(val noticeId: String?, val title: String?, val content: String?)
