/*
 * Drives LoginRepository against BackendStub, which serves every host and is reset before each
 * test, with ActionGuard cleared first. A phone login routes an existing user with a community to
 * main and a user without one to city selection. A wrong code gives a null route and a toast with
 * the server's message. A WeChat login hands back Success with the bound user, or Failure with the
 * server's refusal.
 */
package app.login.repository

import android.app.Application
import app.core.common.session.ActionGuard
import backend.BackendStub
import com.taldabex.login.request.LoginReq
import com.taldabex.login.request.ReqWechat
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.toastText
import com.taldabex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRepositoryTest {
    private val repository = LoginRepository()

    @Before
    fun backend() {
        // Clearing first keeps a session from a previous test from supplying the user name or
        // community asserted below.
        ActionGuard.clear()
        BackendStub.startForAllHosts()
        BackendStub.reset()
    }

    /** Asks for a code for the phone and logs in with [code] or, when null, the code the backend sent. */
    private fun login(phone: String, code: String? = null): String? {
        var sent = false
        // The callback only marks that the send finished; the code itself is read from the stub.
        repository.sendVerifyCode("86", phone, "1") { sent = true }
        waitFor("the code") { sent }
        // The "pending" marker tells "not called yet" apart from a null route, which is what a
        // failed login returns.
        var route: String? = "pending"
        // The !! requires the stub to have issued a code for this phone once the send has
        // finished.
        repository.startLogin(LoginReq(countryCode = "86", phone = phone, verifyCode = code ?: BackendStub.issuedCode(phone)!!)) { route = it }
        waitFor("the login") { route != "pending" }
        return route
    }

    @Test
    fun theIssuedCodeOpensMainAndSavesTheUser() {
        assertEquals("/main/MainActivity", login("13800000001"))
        assertEquals("张三", ActionGuard.getUserName())
        assertEquals("C101", ActionGuard.communityId())
        // The second login replaces the saved session, so its community check follows below.
        assertEquals("/certification/SelectCityActivity", login("13800000002"))
        assertNull(ActionGuard.communityId()) // not the first user's C101
    }

    @Test
    fun aWrongCodeToastsTheServersMessage() {
        // A rejected code hands back a null route rather than leaving the marker in place.
        assertNull(login("13800000001", "wrong"))
        waitFor("the toast") { toastText() != null }
        assertEquals("验证码错误", toastText())
    }

    @Test
    fun wechatLoginHandsBackTheBoundUserOrTheServersRefusal() {
        var bound: Any? = null
        repository.wechatLogin(ReqWechat(code = "wx-code-1001")) { bound = it }
        waitFor("the bound user") { bound != null }
        assertEquals("张三", ((bound as ApiResult.Success<*>).data as LoginData).name)
        var unbound: Any? = null
        repository.wechatLogin(ReqWechat(code = "wx-unknown")) { unbound = it }
        waitFor("the refusal") { unbound != null }
        assertEquals("该微信未绑定手机号", (unbound as ApiResult.Failure).errorMsg)
    }
}
