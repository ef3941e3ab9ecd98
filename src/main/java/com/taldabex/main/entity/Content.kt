/*
 * Immutable holder of three non-null strings: title, content and custom.
 */
package com.taldabex.main.entity

data class Content(
    val content: String,
    val custom: String,
    val title: String
)
