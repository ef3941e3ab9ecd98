/*
 * Holds the phone text of the detail screen as an observable field, which the screen's binding
 * follows.
 */
package com.taldabex.mine.viewmodel

import androidx.databinding.ObservableField
import com.app.base.data.BaseRepository
import com.taldabex.base.viewModel.BaseViewModel

class MinePhoneDetailViewModel : BaseViewModel<BaseRepository>() {
    private val phone = ObservableField<String>()

    /** The phone as shown, already masked. */
    fun getPhone() = phone
}
