/*
 * Exposes the current user id, token and tenant id as non-null strings, a hook to hand over a
 * coroutine scope, and a confirmable notice dialog.
 */
package com.taldabex.commonlib.service.main

import com.alibaba.android.arouter.facade.template.IProvider
import com.taldabex.commonlib.entity.NoticeDialogBean
import kotlinx.coroutines.CoroutineScope

interface MainService: IProvider {
    fun getUserId(): String
    fun getToken(): String
    fun getTenantId(): String

    fun bindScope(mainScope: CoroutineScope)
    
    fun showNoticeDialog(notice: NoticeDialogBean, onConfirm: () -> Unit)
}
