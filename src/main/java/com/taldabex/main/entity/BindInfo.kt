package com.taldabex.main.entity

/**
 * desc   : 住户信息
 */
data class BindInfo(
    val houseCount: Int?,
    val parkingCount: Int?,
)
