/*
 * Declares the Retrofit call that posts multipart parts to the object-upload path and returns a
 * wrapped ResultBean.
 */
package com.taldabex.minio.http.api

import com.qd.base.http.entity.ApiResult
import com.taldabex.minio.http.ResultBean
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface MinIoApiService {

    @POST("/v1/api/oss/putObject")
    @Multipart
    suspend fun uploadSingle(@Part files: List<MultipartBody.Part>): ApiResult<ResultBean>

}
