package com.taldabex.login.viewmodel

import androidx.databinding.ObservableField
import com.app.base.data.BaseRepository
import com.taldabex.base.viewModel.BaseViewModel

/**
 * The login screen's state: its title and what the user typed; the requests go through the
 * screen's presenter (LoginRepository).
 */
class LoginViewModel : BaseViewModel<BaseRepository>() {
    val title = ObservableField<String>("")
    val phone = ObservableField<String>("")
    val verifyCode = ObservableField<String>("")
}
