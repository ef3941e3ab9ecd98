package com.taldabex.main.entity

import com.taldabex.commonlib.bean.CommunityParent

/**
 * The home property block: the community's property offices.
 */
data class PropertyBean(var list: List<CommunityParent>?) : HomeBaseBean()
