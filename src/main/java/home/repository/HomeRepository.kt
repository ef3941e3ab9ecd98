/*
 * Wraps remote service calls for the home screen. Each call runs as a coroutine on the scope that
 * BaseRepository supplies, and reports back through a callback instead of a return value. Most
 * methods pass the raw ApiResult on. personAuth and getNameList unwrap successful data first, and
 * personAuth also shows the error text on failure. uploadToken and getSipAccount take no callback:
 * one sends a stored push token, the other fetches a SIP account and logs it in only when it
 * differs from the cached one. The class holds no state of its own; SipCache is the only shared
 * state it touches.
 */
package home.repository

import android.text.TextUtils
import com.app.base.data.BaseRepository
import com.app.common.sip.SipCache
import app.common.util.ToastUtils2
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.bean.PersonAuthReq
import com.taldabex.commonlib.bean.SipReq
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.commonlib.entity.SearchCommunityReq
import com.taldabex.commonlib.entity.SipBean
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.request.ReqTenantSwitch
import com.taldabex.main.api.QdMainServiceCreator
import com.taldabex.main.request.ReqBindToken
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class HomeRepository : BaseRepository() {

    companion object {
        const val TAG = "HomeRepository"
    }

    /**
     * Private suspend helper for tenantSwitch; it returns the service's ApiResult as is and does
     * not handle failure.
     */
    private suspend fun requestTenantSwitch(tenantId: String): ApiResult<LoginData> {
        return QdMainServiceCreator.qdApiService.tenantSwitch(ReqTenantSwitch(tenantId = tenantId))
    }

    override fun onRelease() {
    }

    fun uploadToken() {
        // getString yields an empty value when the key is missing, and the isEmpty check below
        // then skips the upload.
        val pushToken = SPUtils.getInstance("com.taldabex.owner_QD_USER").getString("push_token")
        if (!TextUtils.isEmpty(pushToken)) {
            // The upload runs on the IO dispatcher and its result is discarded, so a failed upload
            // is neither reported nor retried.
            scope().launch(Dispatchers.IO) {
                QdMainServiceCreator.qdApiService.uploadPushToken(ReqBindToken(pushToken))
            }
        }
    }

    /**
     * Every callback in this class runs on the main thread, where its callers update views and
     * LiveData.
     */
    fun personAuth(personId: String?, result: (Any?) -> Unit) {
        scope().launch(Dispatchers.Main) {
            val rsp = QdMainServiceCreator.qdApiService.personAuth(PersonAuthReq(personId = personId))
            // On failure the callback gets a new Exception rather than the ApiResult, so callers
            // tell the two outcomes apart by checking for Exception, not null.
            when (rsp) {
                is ApiResult.Success -> result(rsp.data)
                is ApiResult.Failure -> {
                    ToastUtils2.show(rsp.errorMsg)
                    result(Exception())
                }
            }
        }
    }

    fun checkApplication(userId: String?, communityId: String?, result: (ApiResult<*>) -> Unit) {
        scope().launch(Dispatchers.Main) {
            val response = QdMainServiceCreator.qdAries.checkApplication(uid = userId, entryDnaId = communityId)
            result(response)
        }
    }

    fun getCurrentUserUnreadCount(result: (ApiResult<*>) -> Unit) {
        scope().launch(Dispatchers.Main) {
            // Both unread-count methods send the same literal "3" as their only argument.
            val response = QdMainServiceCreator.qdAries.getCurrentUserUnreadCount("3")
            result(response)
        }
    }

    fun getCurrentUserUnreadCountNew(result: (ApiResult<*>) -> Unit) {
        scope().launch(Dispatchers.Main) {
            val response = QdMainServiceCreator.qdAries.getCurrentUserUnreadCountNew("3")
            result(response)
        }
    }

    fun queryCommunityByLat(lat: String?, lng: String?, result: (ApiResult<*>) -> Unit) {
        scope().launch(Dispatchers.Main) {
            val response = QdMainServiceCreator.qdAries.queryCommunity(SearchCommunityReq(lat = lat, lng = lng))
            result(response)
        }
    }

    fun getTenantList(result: (ApiResult<*>) -> Unit) {
        scope().launch(Dispatchers.Main) {
            // An empty JSONObject is sent as the body, so the request carries no fields.
            val response = QdMainServiceCreator.qdAries.getTenantList(JSONObject())
            result(response)
        }
    }

    /**
     * The callback gets the list of names on success, otherwise the failure.
     */
    fun getNameList(tenantId: String?, result: (Any?) -> Unit) {
        scope().launch(Dispatchers.Main) {
            val response = QdMainServiceCreator.qdApiService.getNameList(tenantId)
            // Callers must check the type: on success they get only response.data, and on any
            // other result they get the whole ApiResult.
            result(if (response is ApiResult.Success) response.data else response)
        }
    }

    fun tenantSwitch(tenantId: String, result: (ApiResult<*>) -> Unit) {
        scope().launch(Dispatchers.Main) {
            val response = requestTenantSwitch(tenantId)
            result(response)
        }
    }

    fun getHomeList(communityId: String?, stewardPersonId: String?, result: (ApiResult<*>) -> Unit) {
        scope().launch(Dispatchers.Main) {
            val response = QdMainServiceCreator.qdAries.getHomeList(communityId = communityId, stewardPersonId = stewardPersonId)
            result(response)
        }
    }

    fun getGoodsList(pageIndex: Int, communityId: String?, stewardPersonId: String?, result: (ApiResult<*>) -> Unit) {
        scope().launch(Dispatchers.Main) {
            // pageSize is fixed at 20 and pageIndex is passed unchanged as pageNo, so the caller
            // alone decides which page comes next.
            val response = QdMainServiceCreator.qdAries.getGoodsList(
                pageNo = pageIndex,
                pageSize = 20,
                communityId = communityId,
                stewardPersonId = stewardPersonId
            )
            result(response)
        }
    }

    fun getSipAccount(personId: String?, mobile: String?) {
        LogUtils.dTag(TAG, "getSipAccount--- personId = $personId,mobile = $mobile")

        // Nothing is requested unless both personId and mobile are non-empty.
        if (!TextUtils.isEmpty(personId) && !TextUtils.isEmpty(mobile)) {
            // No dispatcher is given, so the coroutine runs in whatever context scope() provides.
            scope().launch {
                val rsp = QdMainServiceCreator.mkService.getSipAccount(SipReq(mobile, personId))
                if (rsp is ApiResult.Success) {
                    val sipResult = rsp.data
                    val sipCache = SipCache.getSipBean()
                    // Only register again when the cached account differs from the returned one
                    if (sipCache == null || sipCache.userAccount != sipResult.clientNumber) {
                        ServiceHelper.getMkTalkService().loginSipAccount(sipResult.clientNumber, sipResult.clientPwd)
                        // The account is saved only after login has been requested, so the cache
                        // records the account last handed to the SIP service.
                        SipCache.saveSipBean(SipBean(sipResult.clientNumber, sipResult.clientPwd))
                    } else {
                        LogUtils.dTag(TAG, "sip account not repeat set")
                    }
                } else if (rsp is ApiResult.Failure) {
                    // A failure is only logged; the cached account and the SIP login stay as they
                    // were.
                    LogUtils.dTag(TAG, "getSipAccount occur exception: $rsp")
                }
            }
        }
    }
}
