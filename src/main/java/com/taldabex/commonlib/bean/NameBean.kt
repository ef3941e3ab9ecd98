package com.taldabex.commonlib.bean

/**
 * An owner name registered under a tenant.
 */
data class NameBean(var name: String?, var ownerId: String?, var tenantId: String?)
