/*
 * Category list as a HomeBaseBean, each item carrying a mutable selection flag.
 */
package com.taldabex.main.entity

data class CategoryBean(
    var contents:List<CategoryItemBean>?):HomeBaseBean()


data class CategoryItemBean(
    val id:String?,
    val name:String?,
    var isSelect:Boolean = false
)
