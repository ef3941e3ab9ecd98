/*
 * Contract for a suspending login call that returns an ApiResult wrapping LoginData.
 */
package app.login.api

import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.login.request.LoginReq

interface LoginSource {
    suspend fun login(req: LoginReq): ApiResult<LoginData>
}
