/*
 * Builds a single QdMessageService lazily through ServiceFactory. It reads Common.mHost.host once,
 * when the first caller asks, and hands back that same instance afterwards.
 */
package com.taldabex.message.api

import com.taldabex.commonlib.api.Common
import lib.shared.common.network.service.ServiceFactory

object QdMessageServiceCreator {
    private val service: QdMessageService by lazy {
        ServiceFactory<QdMessageService>().create(QdMessageService::class.java, Common.mHost.host)
    }

    fun getQdAriesApiService(): QdMessageService = service
}
