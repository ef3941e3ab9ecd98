/*
 * Reuses the login screen for phone verification: it supplies the same repository and view model
 * as the login flow, then hides the left, right and bottom areas, sets the verification title and
 * shows a back control.
 */
package com.taldabex.login.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.login.repository.LoginRepository
import com.taldabex.base.AppViewModelProvider
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.login.R
import com.taldabex.login.viewmodel.LoginViewModel
import com.app.base.data.BaseRepository

@Route(path = "/login/VerifyPhoneActivity")
class VerifyPhoneActivity :LoginActivity() {
    override fun createPresenter(): BaseRepository {
        return LoginRepository()
    }

    override fun createViewModel(): BaseViewModel<*>? {
        return AppViewModelProvider(viewModelStore, this).create(LoginViewModel::class.java)
    }

    override fun initView() {
        // Runs the parent setup first, so the visibility, title and back settings below are the
        // last values written.
        super.initView()
        viewModel.leftVisibility.set(View.GONE)
        viewModel.rightVisibility.set(View.GONE)
        viewModel.bottomVisibility.set(View.GONE)
        (viewModel as LoginViewModel).title.set(getString(R.string.qd_login_tv_verify_phone))
        viewModel.setShowBack(true)
    }
}
