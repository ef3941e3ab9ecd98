package com.taldabex.main.viewmodel

import com.taldabex.base.viewModel.BaseViewModel

import com.app.base.data.BaseRepository

class ActiveViewModel : BaseViewModel<BaseRepository>() {

    /**
     * Only the base cleanup runs; this view model keeps no state of its own.
     */
    override fun onCleared() {
        super.onCleared()
    }

}
