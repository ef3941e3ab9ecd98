package com.taldabex.main.entity

/**
 * The home banner block.
 */
data class BannerBean(var contents: MutableList<BannerItemBean>?) : HomeBaseBean()
