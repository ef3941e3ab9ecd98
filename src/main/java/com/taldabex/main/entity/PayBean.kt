/*
 * A home block that holds a single optional content string.
 */
package com.taldabex.main.entity

data class PayBean(var content: String?) : HomeBaseBean()
