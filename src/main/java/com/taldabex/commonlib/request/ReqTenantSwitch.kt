/*
 * Pairs a nullable, mutable tenant id with a channel that defaults to "31".
 */
package com.taldabex.commonlib.request

data class ReqTenantSwitch(val channel:String = "31",var tenantId: String?)
