/*
 * Parcelable group of ProjectBean entries under one first letter; the list may be null.
 */
package com.taldabex.commonlib.bean

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProjectInfoBean(var firstLetter: String, var provinceList: ArrayList<ProjectBean>?) : BaseBean()
