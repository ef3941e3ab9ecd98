/*
 * Carries a non-null list of goods records plus counters, where current and pages default to 0.
 */
package com.taldabex.main.entity

data class HomeGoodsBean(
        val current: Int = 0,
        val total: Int?,
        val pages: Int = 0,
        val size: Int?,
        val records: List<HomeGoodsItemBean>)
