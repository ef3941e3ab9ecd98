/*
 * Sets up the login screen by hand instead of through BaseActivity. In onCreate, the subclass's
 * createPresenter and createViewModel run first, and then initView wires the views. The presenter
 * is used as a LoginRepository and the view model as a LoginViewModel, so any other type fails
 * with a ClassCastException when first used. Typing fills the view model's phone and verifyCode
 * fields, which the send-code and login clicks read. A successful login navigates, posts on the
 * bus and closes the page, and the presenter is released in onDestroy.
 */
package com.taldabex.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.common.util.ToastUtils2
import app.login.repository.LoginRepository
import com.alibaba.android.arouter.launcher.ARouter
import com.app.base.data.BaseRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.livebus.LiveBus
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.login.R
import com.taldabex.login.request.LoginReq
import com.taldabex.login.viewmodel.LoginViewModel
import com.taldabex.mine.databinding.bindTo

/**
 * 手机号 + 验证码登录。子类给出 presenter（登录仓库）和 view model，并可在 initView 中调整标题栏。
 * 登录成功后打开仓库给出的路由，通知 key_login_success_refresh，然后关闭本页。
 */
abstract class LoginActivity : AppCompatActivity() {
    lateinit var presenter: BaseRepository
    lateinit var viewModel: BaseViewModel<*>

    abstract fun createPresenter(): BaseRepository

    abstract fun createViewModel(): BaseViewModel<*>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qd_login_ac_login)
        presenter = createPresenter()
        // A null view model stops onCreate with an exception before any view is wired.
        viewModel = createViewModel() ?: throw IllegalStateException("no view model")
        initView()
    }

    open fun initView() {
        val vm = viewModel as LoginViewModel
        showVisibility(R.id.tv_back, vm.backVisibility)
        showVisibility(R.id.tv_left, vm.leftVisibility)
        showVisibility(R.id.tv_right, vm.rightVisibility)
        showVisibility(R.id.layout_bottom, vm.bottomVisibility)
        val title = findViewById<TextView>(R.id.tv_title)
        bindTo(vm.title) { title.text = vm.title.get() }
        // The binding is one-way: typing sets the field, but setting the field does not change the
        // text box.
        typeInto(R.id.et_phone, vm.phone)
        typeInto(R.id.et_code, vm.verifyCode)
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_send_code).setOnClickListener { sendVerifyCode() }
        findViewById<View>(R.id.btn_login).setOnClickListener { login() }
    }

    private fun sendVerifyCode() {
        // The phone is not checked here, so an unset field is sent as an empty string. Both the
        // success data and the failure message end up in a toast.
        val vm = viewModel as LoginViewModel
        (presenter as LoginRepository).sendVerifyCode(COUNTRY_CODE, vm.phone.get().orEmpty(), "1") { result ->
            when (result) {
                is ApiResult.Success<*> -> ToastUtils2.show(result.data?.toString())
                is ApiResult.Failure -> ToastUtils2.show(result.errorMsg)
            }
        }
    }

    private fun login() {
        val vm = viewModel as LoginViewModel
        // Empty fields go out as empty strings; no check is made here.
        val req = LoginReq(countryCode = COUNTRY_CODE, phone = vm.phone.get().orEmpty(), verifyCode = vm.verifyCode.get().orEmpty())
        (presenter as LoginRepository).startLogin(req) { navigation ->
            if (navigation != null) {
                // back to the main screen already open, if there is one, rather than a second one
                ARouter.getInstance().build(navigation).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(this)
                // The LiveBus channel counts each set, so observers registered before this point
                // see true, and a sticky observer registered later also gets it.
                LiveBus.get().with("key_login_success_refresh", Boolean::class.java).setValue(true)
                // A null navigation leaves the page open with the typed fields kept.
                finish()
            }
        }
    }

    private fun showVisibility(id: Int, visibility: ObservableInt) {
        val view = findViewById<View>(id)
        bindTo(visibility) { view.visibility = visibility.get() }
    }

    private fun typeInto(id: Int, field: ObservableField<String>) {
        findViewById<EditText>(id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = field.set(s?.toString())
        })
    }

    override fun onDestroy() {
        presenter.onRelease()
        super.onDestroy()
    }

    private companion object {
        const val COUNTRY_CODE = "86"
    }
}
