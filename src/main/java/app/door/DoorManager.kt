/*
 * Wraps the OpenDoorManager singleton so the rest of the app reaches door access through one
 * object. Setup methods pass the Application, host, log flag and login identity straight to the
 * SDK. Each query or door-opening method turns one SDK callback into a suspend function. Every
 * suspend wrapper suspends in suspendCancellableCoroutine and resumes with whatever the callback
 * delivers. Door-opening callbacks are bundled as (mac, result) into OpenDoorResult, and visitor
 * callbacks as (value, message) into VisitorInfo. Logging goes through LogUtils with tags built
 * from LOG_TAG_PREFIX plus a method label, and the object keeps no other state.
 */
package app.door

import android.app.Application
import com.qdingnet.opendoor.Host
import com.qdingnet.opendoor.OpenDoorManager
import com.qdingnet.opendoor.bean.QDAccessResult
import com.qdingnet.opendoor.bean.QDProjectType
import com.qdingnet.opendoor.bean.QDoor
import com.qdingnet.opendoor.bean.VisitReason
import com.qdingnet.opendoor.callback.ISyncDeviceCallback
import com.blankj.utilcode.util.LogUtils
import app.door.model.OpenDoorResult
import app.door.model.VisitorInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object DoorManager{

    /**
     * Each method appends its own label to this prefix, so the login log tag is
     * "QdDoorManager_login".
     */
    const val LOG_TAG_PREFIX = "QdDoorManager_"


    /**
     * SDK版本号
     */
    val sdkVersion: String?
        get() = OpenDoorManager.getInstance().getSDKVersion()

    /**
     * SDK初始化
     */
    fun init(application: Application) {
        val tag = LOG_TAG_PREFIX + "init"
        LogUtils.dTag(tag,  "门禁初始化")
        OpenDoorManager.getInstance().init(application)
    }

    /**
     * 设置SDK Host
     */
    fun setSDKHost(host: Host) {
        val tag = LOG_TAG_PREFIX + "setSDKHost"
        LogUtils.dTag(tag, "host: " + host.name)
        OpenDoorManager.getInstance().setSDKHost(host)
    }

    /**
     * 设置是否开启日志输出
     */
    fun setDebugLog(isDebug: Boolean) {
        val tag = LOG_TAG_PREFIX + "debugLog"
        LogUtils.dTag(tag, "debug: " + isDebug)
        OpenDoorManager.getInstance().debugLog(isDebug)
    }

    /**
     * 用户登录
     */
    fun login(personId: String, tenantId: String) {
        val tag = LOG_TAG_PREFIX + "login"
        // dTag receives the two strings as separate contents, so personId and tenantId appear as
        // separate entries in the debug log.
        LogUtils.dTag(tag, "personId: " + personId, "tenantId: " + tenantId)
        OpenDoorManager.getInstance().login(personId, tenantId)
    }

    /**
     * 用户退出登录
     */
    fun logout() {
        val tag = LOG_TAG_PREFIX + "logout"
        LogUtils.dTag(tag,  "退出登录")
        OpenDoorManager.getInstance().logout()
    }

    /**
     * 从服务器同步设备
     */
    fun syncDeviceFromServer() {
        // Returns at once, and the sync outcome only reaches logSyncResult; callers that need the
        // result use syncDeviceFromServerSync instead.
        OpenDoorManager.getInstance()
            .syncDeviceFromServer(ISyncDeviceCallback { result: QDAccessResult? ->
                logSyncResult(result)
            })
    }

    /**
     * 从服务器同步设备并等待结果
     */
    suspend fun syncDeviceFromServerSync(): QDAccessResult =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            // The coroutine stays suspended until this callback calls resume, so if the SDK never
            // calls back, the caller waits until its scope is cancelled.
            OpenDoorManager.getInstance().syncDeviceFromServer { result ->
                val tag = LOG_TAG_PREFIX + "syncDeviceFromServerSyn"
                LogUtils.dTag(tag, "是否成功：" + result.isSuccess,
                    "errCode: " + result.errCode, "errMsg: " + result.errMsg,
                    "userTips: " + result.userTips)
                // Here result is read without a null check, unlike the nullable parameter that
                // logSyncResult accepts.
                cont.resume(result)
            }
    }

    /**
     * 检查项目类型
     */
    suspend fun checkProjectType(personId: String, tenantId: String): QDProjectType =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            // This path does no logging and hands back the project type exactly as the SDK reports
            // it.
            OpenDoorManager.getInstance().checkProjectType(personId, tenantId) { result ->
                cont.resume(result)
            }
    }

    /**
     * 获取可开门列表
     */
    suspend fun getOpenableDoorsByProject(projectId: String): List<QDoor> =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            // The SDK's list is returned unfiltered and unsorted.
            OpenDoorManager.getInstance().getOpenableDoorsByProjectId(projectId) { doors ->
                cont.resume(doors)
            }
        }

    /**
     * 按用户信息获取可开门列表
     */
    suspend fun getOpenableDoorsByAppUser(personId: String, tenantId: String): List<QDoor> =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            OpenDoorManager.getInstance()
                .getOpenableDoorsByAppUserInfo(personId, tenantId) { doors ->
                    cont.resume(doors)
                }
            }

    /**
     * 使用蓝牙开门
     */
    suspend fun openDoorByBle(): OpenDoorResult = suspendCancellableCoroutine{
        cont -> cont.invokeOnCancellation { cont.cancel() }
        // BLE opening takes no door argument, so the door is only known afterwards, from the mac
        // the callback reports.
        OpenDoorManager.getInstance().openDoorByBLE{ mac, result ->
            val tag = LOG_TAG_PREFIX + "openDoorByBLE"
            LogUtils.dTag(tag, "mac: " + mac, "是否成功：" + result.isSuccess,
                "errCode: " + result.errCode, "errMsg: " + result.errMsg,
                "userTips: " + result.userTips)
            cont.resume(OpenDoorResult(mac, result))
        }
    }

    /**
     * 远程开门
     */
    suspend fun remoteOpenDoor(mac: String): OpenDoorResult =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            // The name theMac avoids shadowing the mac parameter, and the returned OpenDoorResult
            // carries the callback's mac, not the argument.
            OpenDoorManager.getInstance().remoteOpenDoor(mac) { theMac, result ->
                cont.resume(OpenDoorResult(theMac, result))
            }
    }

    /**
     * 二维码开门
     */
    suspend fun openDoorByQrCode( qrCodeStr: String): OpenDoorResult =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            // qrCodeStr is passed to the SDK unparsed.
            OpenDoorManager.getInstance().openDoorByQRcode(qrCodeStr) { mac, result ->
                cont.resume(OpenDoorResult(mac, result))
            }
        }

    /**
     * 打开指定的门
     */
    suspend fun openDoor( door: QDoor): OpenDoorResult =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            // As with the other open methods, failure is not thrown: it arrives inside the result
            // wrapped in OpenDoorResult, to be checked by the caller.
            OpenDoorManager.getInstance().openDoor(door) { mac, result ->
                cont.resume(OpenDoorResult(mac, result))
            }
        }

    /**
     * 获取访客二维码链接
     */
    suspend fun getVisitorLinkUrl(
            personId: String,
            tenantId: String,
            visitorPhone: String,
            doorOpenStartDate: Long,
            doorOpenEndDate: Long,
            reason: VisitReason
    ): VisitorInfo =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            // The two Long bounds are passed unchanged, so their unit and their ordering (start
            // before end) are whatever the SDK expects.
            OpenDoorManager.getInstance().getVisitorLinkUrl(
                    personId, tenantId,
                visitorPhone,
                doorOpenStartDate,
                doorOpenEndDate,
                reason
            ) { url, msg ->
                cont.resume(VisitorInfo(url, msg))
            }
        }

    /**
     * 获取访客密码
     *
     * @param isOneTime       是否一次性
     * @param validityMinutes 分钟
     */
    suspend fun getVisitorPassword(
            personId: String,
            tenantId: String,
            visitorPhone: String,
            isOneTime: Boolean,
            validityMinutes: Long,
            reason: VisitReason
    ): VisitorInfo =
            suspendCancellableCoroutine{
                cont -> cont.invokeOnCancellation { cont.cancel() }
            // VisitorInfo is shared with getVisitorLinkUrl; here its first field holds the
            // password instead of a URL.
            OpenDoorManager.getInstance().getVisitorPassword(
                    personId,tenantId,
                visitorPhone,
                isOneTime,
                validityMinutes,
                reason
            ) { password, msg ->
                cont.resume(VisitorInfo(password, msg))            }
        }


    /**
     * Only syncDeviceFromServer calls this. The !! makes a null result throw NullPointerException
     * inside the SDK callback instead of being logged.
     */
    private fun logSyncResult(result: QDAccessResult?) {
        val tag = LOG_TAG_PREFIX + "syncDeviceFromServer"
        LogUtils.dTag(tag, "是否成功：" + result!!.isSuccess,
            "errCode: " + result.errCode, "errMsg: " + result.errMsg,
            "userTips: " + result.userTips)
    }
}
