/*
 * Builds a BannerItemBean whose arguments are all empty strings or zeros, except one null.
 */
package com.taldabex.main.entity

fun getEmptyBannerItemBean()=BannerItemBean("",
        "", "", "", "", "",
        "", 0, 0, "", 0,
        "", 0, null, 0, "",
        "", "")
