/*
 * Checks that the door service from ServiceHelper drives DoorManager. Login syncs three doors for
 * project C101, refreshData keeps the same three, and logout leaves DoorManager refusing to open
 * with ERR_NOT_LOGIN.
 */
package app.door.service

import app.door.DoorManager
import com.qdingnet.opendoor.OpenDoorManager
import com.taldabex.commonlib.global.ServiceHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs after the app's own start, which looks the door service up and inits the SDK. */
@RunWith(RobolectricTestRunner::class)
class DoorServiceImplTest {

    @Test
    fun loginSyncsDoorsRefreshKeepsThemLogoutDrops() = runBlocking {
        val door = ServiceHelper.getDoorService()
        door.login("A1001", "T1")
        // The count is read right after the service login, with no separate sync call.
        assertEquals(3, DoorManager.getOpenableDoorsByProject("C101").size)
        door.refreshData()
        assertEquals(3, DoorManager.getOpenableDoorsByProject("C101").size)
        door.logout()
        assertEquals(OpenDoorManager.ERR_NOT_LOGIN, DoorManager.openDoorByBle().result.errCode)
    }
}
