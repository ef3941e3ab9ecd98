/*
 * Builds the login service once, on first access, against the login host in Common's host
 * settings.
 */
package com.taldabex.login.api

import com.taldabex.commonlib.api.Common
import lib.shared.common.network.service.ServiceFactory

object QdLoginServiceCreator {
    val qdApiService: QdLoginService by lazy {
        ServiceFactory<QdLoginService>().create(
            QdLoginService::class.java, Common.mHost.loginHost
        )
    }
}
