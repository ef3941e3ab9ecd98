package com.taldabex.main.entity

/**
 * The bill-preference promotion; preferenceUrl is opened on a tap.
 */
data class PromotionsBean(var preferenceUrl: String?, var imageUrl: String?) : HomeBaseBean()
