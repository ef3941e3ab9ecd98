/*
 * Checks that a service created with a ParamCipher sends query values encrypted and decrypts the
 * response before reading its envelope. Base64 plays the cipher, so both directions can be checked
 * in plain text. A local HttpServer records each URL-decoded query and replies with the current
 * answer, which each test sets before calling.
 */
package net.dorvevan

import android.app.Application
import app.core.common.session.ActionGuard
import com.qd.base.http.entity.ApiResult
import com.sun.net.httpserver.HttpServer
import com.taldabex.main.api.QdAriesService
import kotlinx.coroutines.runBlocking
import lib.shared.common.network.service.ServiceFactory
import net.lorrivel.ParamCipher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParamCryptoInterceptorTest {
    /** Signed out; also brings utilcode up on the main thread, before OkHttp's threads read the token. */
    @Before
    fun signedOut() = ActionGuard.clear()

    /** Base64 as the cipher: what cannot be decoded decrypts to nothing. */
    private val cipher = object : ParamCipher {
        override fun encrypt(plainText: String) = Base64.getEncoder().encodeToString(plainText.toByteArray())
        override fun decrypt(cipherText: String) = runCatching { String(Base64.getDecoder().decode(cipherText)) }.getOrDefault("")
    }
    private val queries = mutableListOf<String>()
    private var answer = ""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            queries.add(URLDecoder.decode(ex.requestURI.rawQuery, "UTF-8"))
            val bytes = answer.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val api = ServiceFactory<QdAriesService>()
        .create(QdAriesService::class.java, "http://127.0.0.1:${server.address.port}/", cipher)

    @After
    fun stop() = server.stop(0)

    @Test
    fun queryGoesEncryptedAndBodyComesBackDecrypted() = runBlocking {
        answer = cipher.encrypt("""{"code":200,"msg":"ok","data":"5"}""")
        assertEquals(ApiResult.Success("5"), api.getCurrentUserUnreadCount("3"))
        // single() also fails if the server saw the request more than once or not at all.
        assertEquals("type=" + cipher.encrypt("3"), queries.single())
    }

    @Test
    fun undecryptableBodyGivesTheErrorEnvelope() = runBlocking {
        // Not valid Base64, so decrypt gives empty text and the call is expected to end as a
        // Failure with code -1 instead of throwing.
        answer = "%%%"
        assertEquals(ApiResult.Failure("解密失败", -1), api.getCurrentUserUnreadCount("3"))
    }
}
