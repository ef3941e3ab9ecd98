package lib.shared.common.network.service

import app.core.common.session.ActionGuard
import net.dorvevan.ParamCryptoInterceptor
import net.garrobex.HttpClient
import net.lorrivel.ParamCipher
import okhttp3.Interceptor

/**
 * Builds a Retrofit service of type T for a base URL on HttpClient, whose calls return ApiResult;
 * each request carries the signed-in user's token, and parameters and bodies are encrypted only
 * when a cipher is given.
 */
class ServiceFactory<T> {
    fun create(cls: Class<T>, baseUrl: String, cipher: ParamCipher? = null): T {
        val crypto = ParamCryptoInterceptor(cipher)
        val interceptor = Interceptor { chain ->
            val token = ActionGuard.getToken()
            val request = if (token.isNullOrEmpty()) chain.request()
                          else chain.request().newBuilder().header("Authorization", token).build()
            crypto.intercept(object : Interceptor.Chain by chain {
                override fun request() = request
            })
        }
        return HttpClient(baseUrl, interceptor).createService(cls)
    }
}
