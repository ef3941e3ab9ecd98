/*
 * Builds the upload service once, on first access, using the image server host read at that
 * moment.
 */
package com.taldabex.minio.http.api

import lib.shared.common.network.service.ServiceFactory
import com.taldabex.commonlib.api.Common

object MinIoServiceCreator {

    val minioApiService: MinIoApiService by lazy {
        ServiceFactory<MinIoApiService>().create(
            MinIoApiService::class.java, Common.mHost.imageServer
        )
    }
}
