/*
 * Wraps an optional FunctionContent so it can be handled as a HomeBaseBean.
 */
package com.taldabex.main.entity

data class FunctionBean(
    val content:FunctionContent?):HomeBaseBean()
