/*
 * Repository for login flows that launches coroutines on the main dispatcher from the base scope
 * and passes results back through callbacks. A successful login clears the saved ActionGuard data
 * and stores the new user. It then picks a navigation path by whether a name is present; a failure
 * shows its message as a toast.
 */
package app.login.repository

import com.app.base.data.BaseRepository
import app.core.common.session.ActionGuard
import app.common.util.ToastUtils2
import app.login.api.LoginSource
import app.login.remote.LoginSourceImpl
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.login.api.QdLoginServiceCreator
import com.taldabex.login.request.LoginReq
import com.taldabex.login.request.ReqWechat
import com.taldabex.login.request.SendVerifyCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginRepository : BaseRepository() {

    /**
     * Built once per repository on the base scope; both login and startLogin go through it.
     */
    private var loginSource: LoginSource = LoginSourceImpl(scope())




    private suspend fun requestVerifyCode(countryCode:String,phone:String,type:String): ApiResult<String> {
        return QdLoginServiceCreator.qdApiService.sendVerifyCode(SendVerifyCode(countryCode, phone, type))
    }

    fun sendVerifyCode(countryCode:String,phone: String,type:String,result:(verifyCodeBean: Any)->Unit) {
        scope().launch(Dispatchers.Main) {
            val verifyCodeBean: ApiResult<String> = requestVerifyCode(countryCode,phone,type)
            // Phone and country code are saved after the request returns, whatever its result.
            ActionGuard.savePhone(phone)
            ActionGuard.saveCountryCode(countryCode)
            result(verifyCodeBean)
        }
    }

    suspend fun login(loginReq: LoginReq): ApiResult<LoginData>  {
        return loginSource.login(loginReq)
    }

    fun startLogin(req: LoginReq,result: (navigationName: String?) -> Unit) {
        scope().launch(Dispatchers.Main) {
            val loginData = loginSource.login(req)
            ActionGuard.savePhone(req.phone)
            ActionGuard.saveCountryCode(req.countryCode)
            // The callback receives null for any result other than Success.
            val navigation = handleLoginResult(loginData)
            result(navigation)
        }
    }

    fun handleLoginResult(result: ApiResult<LoginData>?): String? {
        var navigation:String? = null
        if (result is ApiResult.Success) {
            // Clearing first stops values from an earlier session surviving alongside the new
            // user.
            ActionGuard.clear()
            ActionGuard.saveUser(result.data)
            // A user named "A" goes to /main/MainActivity; a null or empty name goes to
            // /certification/SelectCityActivity.
            navigation = if (!result.data.name.isNullOrEmpty()) {
                "/main/MainActivity"
            } else {
                "/certification/SelectCityActivity"
            }
        } else {
            // A null result, or any result that is neither Success nor Failure, shows no toast.
            if(result is ApiResult.Failure){
                ToastUtils2.show(result.errorMsg)
            }
        }
        return navigation
    }


    /**
     * WeChat login calls the service directly and hands back the raw result without saving a user
     * or choosing a route.
     */
    fun wechatLogin(req: ReqWechat,result:(loginData: Any)->Unit) {
        scope().launch(Dispatchers.Main) {
            val loginData = QdLoginServiceCreator.qdApiService.wechatLogin(req)
            result(loginData)
        }
    }
}
