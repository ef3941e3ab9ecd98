/*
 * Retrofit contract with one suspending POST. It sends a DeviceReq body and gets back a DeviceBean
 * wrapped in ApiResult.
 */
package app.talk.device

import com.qd.base.http.entity.ApiResult
import com.taldabex.mk_talk.repo.bean.DeviceBean
import com.taldabex.mk_talk.repo.bean.DeviceReq
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {

    @POST("/qd-iot-saas/v1/api/h5/yzx/getDeviceBySipAccount")
    suspend fun getDeviceInfoByClientId(@Body req: DeviceReq): ApiResult<DeviceBean>
}
