package lib.shared.common.network.service

import net.dorvevan.ParamCryptoInterceptor
import net.garrobex.HttpClient
import net.lorrivel.ParamCipher

/**
 * Builds a Retrofit service of type T for a base URL on HttpClient, whose calls return ApiResult;
 * parameters and bodies are encrypted only when a cipher is given.
 */
class ServiceFactory<T> {
    fun create(cls: Class<T>, baseUrl: String, cipher: ParamCipher? = null): T =
        HttpClient(baseUrl, ParamCryptoInterceptor(cipher)).createService(cls)
}
