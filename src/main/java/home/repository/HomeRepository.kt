package home.repository

import android.text.TextUtils
import com.app.base.data.BaseRepository
import com.app.common.sip.SipCache
import com.app.common.util.ToastUtils2
import com.app.ktbase.storage.SpUtils
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.bean.PersonAuthReq
import com.taldabex.commonlib.bean.SipReq
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.commonlib.entity.SearchCommunityReq
import com.taldabex.commonlib.entity.SipBean
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.request.ReqTenantSwitch
import com.taldabex.main.api.QdMainServiceCreator
import com.taldabex.main.entity.SipResult
import com.taldabex.main.request.ReqBindToken
import e.d.a.c.k0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class HomeRepository : BaseRepository() {

    companion object {
        const val TAG = "HomeRepository"
    }

    private suspend fun requestTenantSwitch(tenantId: String): ApiResult<LoginData> {
        return QdMainServiceCreator.qdApiService.tenantSwitch(ReqTenantSwitch(tenantId = tenantId))
    }

    override fun onRelease() {
    }

    fun uploadToken() {
        val pushToken = SpUtils.getString("com.taldabex.owner_QD_USER", "push_token")
        if (!TextUtils.isEmpty(pushToken)) {
            // Only sent when a push token was stored; the response is not read.
            scope().launch(Dispatchers.IO) {
                QdMainServiceCreator.qdApiService.uploadPushToken(ReqBindToken(pushToken))
            }
        }
    }

    /**
     * Every callback in this class runs on a background coroutine thread, so any UI work in it
     * must be moved to the main thread.
     */
    fun personAuth(personId: String?, result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val rsp = QdMainServiceCreator.qdApiService.personAuth(PersonAuthReq(personId = personId))
            when (rsp) {
                is ApiResult.Success -> result(rsp.data)
                is ApiResult.Failure -> {
                    ToastUtils2.show(rsp.errorMsg)
                    // On failure the callback gets an Exception instance instead of null, so
                    // callers must check the value's type to tell it from success data.
                    result(Exception())
                }
            }
        }
    }

    fun checkApplication(userId: String?, communityId: String?, result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val response = QdMainServiceCreator.qdAries.checkApplication(uid = userId, entryDnaId = communityId)
            result(response)
        }
    }

    fun getCurrentUserUnreadCount(result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val response = QdMainServiceCreator.qdAries.getCurrentUserUnreadCount("3")
            result(response)
        }
    }

    fun getCurrentUserUnreadCount2(result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val response = QdMainServiceCreator.qdAries.getCurrentUserUnreadCountNew("3")
            result(response)
        }
    }

    fun queryCommunityByLat(lat: String?, lng: String?, result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val response = QdMainServiceCreator.qdAries.queryCommunity(SearchCommunityReq(lat = lat, lng = lng))
            result(response)
        }
    }

    fun getTenantList(result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            // The tenant list request takes an empty JSON object as its argument.
            val response = QdMainServiceCreator.qdAries.getTenantList(JSONObject())
            result(response)
        }
    }

    fun tenantSwitch(tenantId: String, result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val response = requestTenantSwitch(tenantId)
            result(response)
        }
    }

    fun getHomeList(communityId: String, stewardPersonId: String?, result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val response = QdMainServiceCreator.qdAries.getHomeList(communityId = communityId, stewardPersonId = stewardPersonId)
            result(response)
        }
    }

    fun getGoodsList(pageIndex: Int, communityId: String, stewardPersonId: String?, result: (Any?) -> Unit) {
        scope().launch(Dispatchers.IO) {
            // Page size is fixed at 20, and pageIndex is passed through unchanged as pageNo.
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
        k0.F(TAG, "getSipAccount--- personId = $personId,mobile = $mobile")

        if (!TextUtils.isEmpty(personId) && !TextUtils.isEmpty(mobile)) {
            // Runs on the scope's default dispatcher rather than IO. Nothing is requested unless
            // both personId and mobile are non-empty.
            scope().launch {
                val rsp = QdMainServiceCreator.mkhost.getSipAccount(SipReq(mobile, personId))
                if (rsp is com.qd.base.http.entity.ApiResult.Success) {
                    val sipResult = rsp.data as SipResult
                    val sipCache = SipCache.getSipBean()
                    // Only register again when the cached account differs from the returned one
                    if (sipCache == null || sipCache.userAccount != sipResult.clientNumber) {
                        // Accounts are compared by clientNumber only, so a new password for the
                        // same account does not log in again. The bean is saved after login, so
                        // the next identical response is skipped.
                        ServiceHelper.getMkTalkService().loginSipAccount(sipResult.clientNumber, sipResult.clientPwd)
                        SipCache.saveSipBean(SipBean(sipResult.clientNumber, sipResult.clientPwd))
                    } else {
                        k0.F(TAG, "sip account not repeat set")
                    }
                } else if (rsp is com.qd.base.http.entity.ApiResult.Failure) {
                    // Failures are only logged; the cached SIP account stays as it was.
                    k0.F(TAG, "getSipAccount occur exception: $rsp")
                }
            }
        }
    }
}
