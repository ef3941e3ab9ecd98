/*
 * Holds one project's community, tenant and city fields as a Parcelable value, so it can be passed
 * between Android components.
 */
package com.taldabex.commonlib.bean

import kotlinx.android.parcel.Parcelize

/**
 * Every argument has a default, so ProjectBean() yields empty strings and devModel false; all
 * fields stay var and nullable.
 */
@Parcelize
data class ProjectBean(var communityId: String?="", //项目id
                       var communityName: String?="",//项目名称
                       var tenantId: String?="",//租户id
                       var provinceName: String?="",
                       var cityName: String?="",
                       var cityId: String?="", // 城市id
                       var areaName: String?="", // 城市名称
                       var firstLetter: String?="", // 城市首拼
                       var devModel: Boolean = false // 是否自定义
) : BaseBean()
