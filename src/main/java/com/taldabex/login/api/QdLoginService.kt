/*
 * Declares the Retrofit endpoints of the owner authentication service; each is a suspend POST with
 * a JSON body whose reply is wrapped in ApiResult, giving login data for both phone-code and
 * WeChat login and a plain string for sending a code.
 */
package com.taldabex.login.api

import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.login.request.LoginReq
import com.taldabex.login.request.ReqWechat
import com.taldabex.login.request.SendVerifyCode
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface QdLoginService {
    /**
     * 登录
     */
    @Headers("Content-Type: application/json")
    @POST("/base-auth/v1/api/auth/owner/login")
    suspend fun loginUser(@Body login: LoginReq): ApiResult<LoginData>

    /**
     * 验证码
     */
    @Headers("Content-Type: application/json")
    @POST("/base-auth/v1/api/auth/owner/verifyCode/send")
    suspend fun sendVerifyCode(@Body verifyCode: SendVerifyCode): ApiResult<String>

    /**
     * 微信登录
     */
    @Headers("Content-Type: application/json")
    @POST("/base-auth/v1/api/auth/owner/wechatLogin")
    suspend fun wechatLogin(@Body wechat: ReqWechat): ApiResult<LoginData>
}
