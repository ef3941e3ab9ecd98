/*
 * Robolectric tests of DoorManager's signed-in flows and failures. setUp initialises it with the
 * test application and logs out, so each test starts signed out whatever an earlier test left. The
 * tests cover login, sync, listing a project's doors and opening them by BLE, or remotely for a
 * door out of reach; errors before login and for a door not synced to the user; and a visitor
 * password that opens once.
 */
package app.door

import android.app.Application
import com.qdingnet.opendoor.OpenDoorManager
import com.qdingnet.opendoor.bean.VisitReason
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DoorManagerTest {

    @Before
    fun setUp() {
        DoorManager.init(RuntimeEnvironment.getApplication())
        DoorManager.logout()
    }

    @Test
    fun loginSyncListsProjectDoorsAndOpens() = runBlocking {
        DoorManager.login("A1001", "T1")
        // The door list below is read after this sync, so the sync runs first.
        assertTrue(DoorManager.syncDeviceFromServerSync().isSuccess)
        val doors = DoorManager.getOpenableDoorsByProject("C101")
        assertEquals(listOf("阳光花园东门", "1号楼1单元门", "地下车库门"), doors.map { it.name })
        val opened = DoorManager.openDoor(doors[0])
        assertTrue(opened.result.isSuccess)
        assertEquals("A0:B1:C2:10:01:01", opened.mac)
        // A BLE open with no door given reaches the same device as doors[0].
        assertEquals("A0:B1:C2:10:01:01", DoorManager.openDoorByBle().mac)
        // out of BLE reach: only remotely
        assertEquals(OpenDoorManager.ERR_OUT_OF_REACH, DoorManager.openDoor(doors[1]).result.errCode)
        // The door that BLE cannot reach still opens by its MAC through the remote call.
        assertTrue(DoorManager.remoteOpenDoor(doors[1].mac).result.isSuccess)
    }

    @Test
    fun unknownMacAndOpenBeforeLoginFail() = runBlocking {
        // Before login, an open fails with ERR_NOT_LOGIN and its message, and a sync also fails.
        val before = DoorManager.openDoorByBle().result
        assertFalse(before.isSuccess)
        assertEquals(OpenDoorManager.ERR_NOT_LOGIN, before.errCode)
        assertEquals("用户未登录", before.errMsg)
        assertFalse(DoorManager.syncDeviceFromServerSync().isSuccess)
        DoorManager.login("A1002", "T1")
        DoorManager.syncDeviceFromServerSync()
        // another resident's door is not synced for this login
        val garage = DoorManager.remoteOpenDoor("A0:B1:C2:10:01:03").result
        // The device is known for user A1001 but not for A1002, so the remote open reports it as
        // unknown by MAC.
        assertEquals(OpenDoorManager.ERR_UNKNOWN_DEVICE, garage.errCode)
        assertEquals("未知的门禁设备: A0:B1:C2:10:01:03", garage.errMsg)
    }

    @Test
    fun visitorPasswordOpensOnce() = runBlocking {
        DoorManager.login("A1001", "T1")
        // The user id and token are the ones used to log in; true and 30 correspond to the
        // one-time, 30-minute message asserted below.
        val info = DoorManager.getVisitorPassword("A1001", "T1", "13800000000", true, 30, VisitReason.VISIT)
        assertEquals(6, info.value!!.length)
        assertEquals("一次性密码，30分钟内有效", info.msg)
        val opened = DoorManager.openDoorByQrCode(info.value!!)
        assertTrue(opened.result.isSuccess)
        assertEquals("A0:B1:C2:10:01:01", opened.mac)
        // Reusing the same password fails with ERR_INVALID_CODE, which makes it single-use.
        assertEquals(OpenDoorManager.ERR_INVALID_CODE, DoorManager.openDoorByQrCode(info.value!!).result.errCode)
    }
}
