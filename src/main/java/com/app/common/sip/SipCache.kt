/*
 * Stores one SIP account and its password in a preferences file of their own and hands them back
 * as a SipBean.
 */
package com.app.common.sip

import com.blankj.utilcode.util.SPUtils
import com.taldabex.commonlib.entity.SipBean

/**
 * The SIP account last registered, kept across starts.
 */
object SipCache {
    private const val KEY_ACCOUNT = "sip_account"
    private const val KEY_PWD = "sip_pwd"

    private val sp get() = SPUtils.getInstance("com.taldabex.owner_sip")

    fun getSipBean(): SipBean? {
        val account = sp.getString(KEY_ACCOUNT)
        // An absent or empty account yields null.
        return if (account.isEmpty()) null else SipBean(account, sp.getString(KEY_PWD))
    }

    fun saveSipBean(bean: SipBean) {
        // Saving replaces the account stored before.
        sp.put(KEY_ACCOUNT, bean.userAccount)
        sp.put(KEY_PWD, bean.userPwd)
    }
}
