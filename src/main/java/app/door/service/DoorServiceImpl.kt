package app.door.service

import android.app.Application
import android.content.Context
import app.door.DoorManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.qdingnet.opendoor.Host
import com.taldabex.commonlib.service.qddoor.DoorService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The door service over DoorManager. login takes the person id and the tenant id, and syncs the
 * doors of that login.
 */
@Route(path = "/door/OutDoorService")
class DoorServiceImpl : DoorService {
    private val scope = MainScope()
    private var personId: String? = null
    private var tenantId: String? = null

    override fun init(context: Context?) {
    }

    override fun initSdk(application: Application) {
        DoorManager.init(application)
    }

    /**
     * The start passes the environment (dev, qa, prod): it picks the SDK host of that name.
     */
    override fun setProjectId(projectId: String) {
        Host.values().firstOrNull { it.name.equals(projectId, true) }?.let { DoorManager.setSDKHost(it) }
    }

    override fun debugLog(debug: Boolean) {
        DoorManager.setDebugLog(debug)
    }

    override fun login(uid: String, token: String) {
        personId = uid
        tenantId = token
        DoorManager.login(uid, token)
        DoorManager.syncDeviceFromServer()
    }

    override fun logout() {
        personId = null
        tenantId = null
        DoorManager.logout()
    }

    override fun refreshData() {
        DoorManager.syncDeviceFromServer()
    }

    override fun showDoorList() {
        val personId = personId ?: return
        val tenantId = tenantId ?: return
        scope.launch {
            LogUtils.dTag(DoorManager.LOG_TAG_PREFIX + "showDoorList", DoorManager.getOpenableDoorsByAppUser(personId, tenantId))
        }
    }
}
