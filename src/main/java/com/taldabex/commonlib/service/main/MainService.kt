package com.taldabex.commonlib.service.main

import com.alibaba.android.arouter.facade.template.IProvider
import com.taldabex.commonlib.entity.NoticeDialogBean
import j.b.x0

interface MainService: IProvider {
    /**
     * These getters return non-null String, so a missing value cannot come back as null.
     */
    fun getUserId(): String
    fun getToken(): String
    fun getTenantId(): String

    fun bindScope(mainScope: x0)
    
    fun showNoticeDialog(notice: NoticeDialogBean, onConfirm: () -> Unit)
}
