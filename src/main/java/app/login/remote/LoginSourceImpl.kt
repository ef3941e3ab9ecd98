/*
 * LoginSource that fills the request's head picture, nickname and open ID from ActionGuard before
 * sending it through the shared login API service.
 */
package app.login.remote

import app.core.common.session.ActionGuard
import app.login.api.LoginSource
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.login.api.QdLoginServiceCreator
import com.taldabex.login.request.LoginReq
import kotlinx.coroutines.CoroutineScope

class LoginSourceImpl(private val scope: CoroutineScope) : LoginSource {
    override suspend fun login(req: LoginReq): ApiResult<LoginData> {
        // This overwrites whatever the caller put in these three fields, using an empty string
        // where ActionGuard returns null.
        req.headPic = ActionGuard.headPic().orEmpty()
        req.nickname = ActionGuard.nickname().orEmpty()
        req.openId = ActionGuard.openId().orEmpty()
        return QdLoginServiceCreator.qdApiService.loginUser(req)
    }
}
