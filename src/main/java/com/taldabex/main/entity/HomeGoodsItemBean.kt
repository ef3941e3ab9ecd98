/*
 * Describes one goods item; only detailUrl may be null.
 */
package com.taldabex.main.entity

data class HomeGoodsItemBean(
        val goodsName: String,
        val price: String,
        val thumbnail: String,
        val detailUrl: String?)
