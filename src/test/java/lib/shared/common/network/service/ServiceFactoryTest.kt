/*
 * Builds the login service with ServiceFactory and checks that it turns outcomes into ApiResult: a
 * refused connection becomes Failure instead of an exception, and the backend's envelope becomes
 * Success or Failure by its code.
 */
package lib.shared.common.network.service

import android.app.Application
import app.core.common.session.ActionGuard
import backend.BackendStub
import com.qd.base.http.entity.ApiResult
import com.taldabex.login.api.QdLoginService
import com.taldabex.login.request.SendVerifyCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceFactoryTest {
    /** Signed out; also brings utilcode up on the main thread, before OkHttp's threads read the token. */
    @Before
    fun signedOut() = ActionGuard.clear()

    private fun service(baseUrl: String) = ServiceFactory<QdLoginService>().create(QdLoginService::class.java, baseUrl)

    @Test
    fun closedPortGivesFailure() = runBlocking {
        // Port 0 lets the system choose a free loopback port, and use closes the socket at once,
        // so nothing listens there when the call connects.
        val port = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        val result = service("http://127.0.0.1:$port/").sendVerifyCode(SendVerifyCode("86", "13800000001", "1"))
        assertTrue(result is ApiResult.Failure)
    }

    @Test
    fun envelopeCodesBecomeSuccessOrFailure() = runBlocking {
        val api = service(BackendStub.start())
        // The backend rejects "12" because it is not 1 followed by ten digits, and its 400 code
        // and message come back as the Failure's fields.
        assertEquals(ApiResult.Failure("手机号格式不正确", 400), api.sendVerifyCode(SendVerifyCode("86", "12", "1")))
        assertTrue(api.sendVerifyCode(SendVerifyCode("86", "13800000009", "1")) is ApiResult.Success)
    }
}
