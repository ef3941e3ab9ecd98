package com.taldabex.main.entity

/**
 * The home activities block.
 */
data class ActiveItemListBean(var list: ArrayList<ActiveItem>?) : HomeBaseBean()
