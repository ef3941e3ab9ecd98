package com.taldabex.main.entity

/**
 * A named group of apps.
 */
data class AppData(val groupName: String?, val list: ArrayList<AppDataItem>?)
