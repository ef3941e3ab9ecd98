/*
 * Retrofit suspend endpoints on the login host that QdMainServiceCreator.qdApiService targets.
 * They cover tenant switching, push-token binding, person auth and the user's profile, and each
 * wraps its reply in ApiResult.
 */
package com.taldabex.main.api

import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.bean.NameBean
import com.taldabex.commonlib.bean.PersonAuthReq
import com.taldabex.commonlib.bean.UserInfoBean
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.commonlib.request.ReqTenantSwitch
import com.taldabex.main.request.ReqBindToken
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Account calls on the login host.
 */
interface QdMainApiService {
    /**
     * Unlike the other calls here, the reply is a full LoginData rather than a string or a
     * profile.
     */
    @POST("/base-auth/v1/api/auth/owner/tenantSwitch")
    suspend fun tenantSwitch(@Body req: ReqTenantSwitch): ApiResult<LoginData>

    @POST("/base-auth/v1/api/owner/pushToken/bind")
    suspend fun uploadPushToken(@Body req: ReqBindToken): ApiResult<String>

    @POST("/base-auth/v1/api/owner/personAuth")
    suspend fun personAuth(@Body req: PersonAuthReq): ApiResult<String>

    /**
     * A null tenantId is left out of the query by Retrofit.
     */
    @GET("/base-auth/v1/api/owner/names")
    suspend fun getNameList(@Query("tenantId") tenantId: String?): ApiResult<List<NameBean>>

    @GET("/base-auth/v1/api/owner/userInfo")
    suspend fun getUserInfo(): ApiResult<UserInfoBean>

    @POST("/base-auth/v1/api/owner/userInfo/update")
    suspend fun updateUserInfo(@Body info: UserInfoBean): ApiResult<String>
}
