package com.taldabex.main.api

import com.taldabex.commonlib.api.Common
import lib.shared.common.network.service.ServiceFactory

object QdMainServiceCreator {
    /**
     * Each service is built on first access, against the host set at that moment.
     */
    val qdApiService: QdMainApiService by lazy {
        ServiceFactory<QdMainApiService>().create(QdMainApiService::class.java, Common.mHost.loginHost)
    }

    val qdAries: QdAriesService by lazy {
        ServiceFactory<QdAriesService>().create(QdAriesService::class.java, Common.mHost.host)
    }

    val mkService: QdMkService by lazy {
        ServiceFactory<QdMkService>().create(QdMkService::class.java, Common.mHost.mkHost)
    }
}
