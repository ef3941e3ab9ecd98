/*
 * A request that carries one person id, which may be null.
 */
package com.taldabex.commonlib.bean

data class PersonAuthReq(val personId: String?)
