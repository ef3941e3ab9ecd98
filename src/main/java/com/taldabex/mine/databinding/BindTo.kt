package com.taldabex.mine.databinding

import androidx.databinding.Observable

/**
 * Runs [show] now and again on every change of [field], as a generated binding does for an
 * expression that reads it.
 */
internal fun bindTo(field: Observable, show: () -> Unit) {
    show()
    field.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = show()
    })
}
