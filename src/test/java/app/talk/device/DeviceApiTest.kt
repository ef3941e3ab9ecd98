/*
 * Looks devices up through DeviceApiProvider against BackendStub. A known client id returns
 * Success with the device's name, and an unknown id returns Failure with the server's message.
 */
package app.talk.device

import android.app.Application
import app.core.common.session.ActionGuard
import backend.BackendStub
import com.qd.base.http.entity.ApiResult
import com.taldabex.mk_talk.repo.bean.DeviceReq
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceApiTest {

    @Test
    fun doorStationLookedUpBySipAccount() = runBlocking {
        // Starts with a cleared session, so the lookup runs without a signed-in user.
        ActionGuard.clear()
        BackendStub.startForAllHosts()
        val found = DeviceApiProvider.getApi().getDeviceInfoByClientId(DeviceReq("900101"))
        assertEquals("1号楼单元门口机", (found as ApiResult.Success).data.deviceName)
        val missing = DeviceApiProvider.getApi().getDeviceInfoByClientId(DeviceReq("0"))
        assertEquals("设备不存在", (missing as ApiResult.Failure).errorMsg)
    }
}
