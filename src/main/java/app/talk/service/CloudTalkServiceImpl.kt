/*
 * Keeps the cloud talk login state in memory, turns door-station pushes into a talk login, opens
 * the call screen and reads the do-not-disturb window. initSdk has to run before login has any
 * effect, and handlePushMessage acts only while a login uid is recorded. This class reads the
 * window settings but does not write them.
 */
package app.talk.service

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.service.cloudtack.CloudTalkService
import com.taldabex.mk_talk.ui.CallActivity
import com.taldabex.qtalk.mix.call.enitity.ChannelType
import org.json.JSONObject

/**
 * Cloud talk over the intercom: its login, and the do-not-disturb window (kept in
 * SPUtils "cloud_talk_setting": call_time_limited, call_time_start, call_time_end) that decides
 * whether an incoming door-station call rings.
 */
@Route(path = "/cloudTalk/OutDoorService")
class CloudTalkServiceImpl : CloudTalkService {
    companion object {
        const val TAG = "CloudTalkServiceImpl"
        const val SETTING = "cloud_talk_setting"
    }

    /**
     * Set only by initSdk; until then login returns without recording anything.
     */
    private var initialized = false
    private var debug = false
    private var userId: String? = null
    /**
     * Non-null means logged in; logout clears it.
     */
    private var loginUid: String? = null

    override fun init(context: Context?) {
    }

    override fun initSdk(application: Application) {
        initialized = true
    }

    override fun setUserId(id: String) {
        userId = id
    }

    override fun isInitialized(context: Context): Boolean = initialized

    override fun isLoggedIn(context: Context): Boolean = loginUid != null

    override fun login(uid: String, token: String) {
        // An empty uid or token leaves the login state unchanged.
        if (!initialized || uid.isEmpty() || token.isEmpty()) return
        loginUid = uid
    }

    override fun logout() {
        loginUid = null
    }

    override fun debugLog(enable: Boolean) {
        debug = enable
    }

    /**
     * A routed push for the logged-in user: one whose params carry a door station's location opens
     * its call screen.
     */
    override fun handlePushMessage(context: Context, userId: String, messageEntity: String) {
        if (debug) LogUtils.dTag(TAG, "handlePushMessage $userId $messageEntity")
        if (loginUid == null) return
        // skip.params is itself a JSON string nested in the message; if skip or params is missing,
        // this gives an empty string.
        val params = JSONObject(messageEntity).optJSONObject("skip")?.optString("params").orEmpty()
        // An empty params skips the second parse and leaves location empty.
        val location = if (params.isEmpty()) "" else JSONObject(params).optString("location")
        if (location.isNotEmpty()) {
            // The door station's location serves as the user id of the talk login.
            ServiceHelper.getMkTalkService().loginWithUserId(context, location)
        }
    }

    override fun getRequiredPermissions(context: Context): Array<String> =
        arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

    /**
     * Opens the call screen for a call to the given party.
     */
    override fun startChat(activity: Activity, phone: String, name: String, extraInfo: String, projectId: String) {
        CallActivity.start(activity, ChannelType.CLOUD, name)
    }

    override fun getCallTime(context: Context): Array<String> {
        val sp = SPUtils.getInstance(SETTING)
        // With nothing stored, the window runs from 22:00 to 07:00; the array holds the start,
        // then the end.
        return arrayOf(sp.getString("call_time_start", "22:00"), sp.getString("call_time_end", "07:00"))
    }

    /**
     * False when the setting was never stored.
     */
    override fun isCallTimeLimited(context: Context): Boolean =
        SPUtils.getInstance(SETTING).getBoolean("call_time_limited", false)
}
