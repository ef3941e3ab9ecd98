package app.login.repository

import android.app.Application
import android.os.Looper
import android.widget.TextView
import app.core.common.session.ActionGuard
import backend.BackendStub
import com.taldabex.login.request.LoginReq
import com.taldabex.login.request.ReqWechat
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.entity.LoginData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRepositoryTest {
    private val repository = LoginRepository()

    @Before
    fun backend() {
        ActionGuard.clear()
        BackendStub.startForAllHosts()
        BackendStub.reset()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Asks for a code for the phone and logs in with [code] or, when null, the code the backend sent. */
    private fun login(phone: String, code: String? = null): String? {
        var sent = false
        repository.sendVerifyCode2("86", phone, "1") { sent = true }
        idleUntil { sent }
        var route: String? = "pending"
        repository.startLogin(LoginReq(countryCode = "86", phone = phone, verifyCode = code ?: BackendStub.issuedCode(phone)!!)) { route = it }
        idleUntil { route != "pending" }
        return route
    }

    @Test
    fun theIssuedCodeOpensMainAndSavesTheUser() {
        assertEquals("/main/MainActivity", login("13800000001"))
        assertEquals("张三", ActionGuard.getUserName())
        assertEquals("/certification/SelectCityActivity", login("13800000002"))
    }

    @Test
    fun aWrongCodeToastsTheServersMessage() {
        assertNull(login("13800000001", "wrong"))
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun wechatLoginHandsBackTheBoundUserOrTheServersRefusal() {
        var bound: Any? = null
        repository.wechatLogin(ReqWechat(code = "wx-code-1001")) { bound = it }
        idleUntil { bound != null }
        assertEquals("张三", ((bound as ApiResult.Success<*>).data as LoginData).name)
        var unbound: Any? = null
        repository.wechatLogin(ReqWechat(code = "wx-unknown")) { unbound = it }
        idleUntil { unbound != null }
        assertEquals("该微信未绑定手机号", (unbound as ApiResult.Failure).errorMsg)
    }
}
