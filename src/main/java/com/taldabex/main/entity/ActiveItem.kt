package com.taldabex.main.entity

/**
 * One community activity of the home carousel.
 */
data class ActiveItem(val activeId: String?, val title: String?, val imageUrl: String?, val skipUrl: String?)
