/*
 * A Retrofit endpoint that suspends while it POSTs one ReportEvent as the request body and returns
 * an ApiResult<String>.
 */
package com.taldabex.commonlib.statistics

import com.qd.base.http.entity.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportService {
    @POST("/v1/api/log/coll")
    suspend fun reportEvents(@Body events: ReportEvent): ApiResult<String>
}
