/*
 * Holds one Retrofit suspend endpoint on the host behind QdMainServiceCreator.mkService. It posts
 * a SipReq and returns a SipResult.
 */
package com.taldabex.main.api

import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.bean.SipReq
import com.taldabex.main.entity.SipResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Intercom account calls on the mk host.
 */
interface QdMkService {
    @POST("/qd-iot-saas/v1/api/sip/account")
    suspend fun getSipAccount(@Body req: SipReq): ApiResult<SipResult>
}
