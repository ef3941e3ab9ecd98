package com.taldabex.commonlib.bean

/**
 * The projects (communities) the user belongs to.
 */
data class MineProjectInfoBean(val records: List<ProjectBean>?)
