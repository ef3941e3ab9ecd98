package com.taldabex.main.entity

/**
 * desc   : 功能列表
 */
data class FunctionContent (
    val menuList:MutableList<AppDataItem>?
)
