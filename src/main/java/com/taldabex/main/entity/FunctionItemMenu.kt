/*
 * Holds one menu entry as nullable strings, plus a mutable Int index that defaults to 0.
 */
package com.taldabex.main.entity

/**
 * Only name and menuCodeIndex can be reassigned after construction.
 */
data class FunctionItemMenu(
        val menuId: String?,
        var name:String?,
        val menuCode: String?,
        val icon:String?,
        val target: String?,
        val type: String?,
        val url: String?,
        val sort: String?,
        var menuCodeIndex : Int = 0

)
