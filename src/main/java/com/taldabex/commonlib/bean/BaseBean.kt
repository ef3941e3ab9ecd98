package com.taldabex.commonlib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Base of the list beans; selected marks the picked row. Subclasses carry @Parcelize, which
 * generates nothing here, so the bean parcels no fields.
 */
open class BaseBean : Parcelable {
    @Transient
    private var selected: Boolean = false

    fun isSelected() = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
