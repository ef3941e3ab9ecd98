/*
 * Declares three Retrofit suspend calls, each wrapped in ApiResult. The paged fetch sends type,
 * page number and page size as query strings. Delete and mark-read are posts that pass the message
 * id as a query parameter.
 */
package com.taldabex.message.api

import com.qd.base.http.entity.ApiResult
import com.taldabex.message.entity.MsgData
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Message centre calls on the aries host.
 */
interface QdMessageService {
    @GET("/aries/v1/api/msg/page")
    suspend fun getMessage(@Query("type") type: String, @Query("pageNo") pageNo: String, @Query("pageSize") pageSize: String): ApiResult<MsgData>

    @POST("/aries/v1/api/msg/delete")
    suspend fun getMessageDelete(@Query("id") msgId: Long): ApiResult<String>

    @POST("/aries/v1/api/msg/read")
    suspend fun setNoticeRead(@Query("id") msgId: Long): ApiResult<String>
}
