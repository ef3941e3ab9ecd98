package com.taldabex.main.entity

/**
 * One bottom tab: its title, the jumpNo that picks it, and its icons as drawable names.
 */
data class TabItem(val title: String, val jumpNo: String, val iconNormalResId: String, val iconSelectedResId: String)
