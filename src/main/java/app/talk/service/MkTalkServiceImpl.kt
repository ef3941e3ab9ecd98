/*
 * Exposes the call features through ARouter as a MkTalkService. initSdk keeps the context,
 * initializes TalkManager, silences ringing and registers any cached SIP account. clearUnreadCount
 * installs callEventReceiver as the global listener. An incoming call then plays the call-in
 * audio, opens CallActivity and brings the task forward, unless a configured time window blocks
 * it. loginWithUserId opens CallActivity directly, and logout releases TalkManager.
 */
package app.talk.service

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.service.mktalk.MkTalkService
import com.taldabex.mk_talk.ui.CallActivity
import com.taldabex.qtalk.mix.call.enitity.ChannelType
import com.taldabex.qtalk.mix.call.enitity.SipAccount
import com.taldabex.qtalk.sdk.mxtalk.entity.RSipType
import com.taldabex.qtalk.sdk.utils.AudioPlayerControl
import com.blankj.utilcode.util.LogUtils
import com.app.common.sip.SipCache
import app.talk.manager.TalkManager
import app.talk.manager.listener.CallStateListener
import app.velrozo.util.PermissionHelper
import java.text.SimpleDateFormat
import java.util.Date

@Route(path = "/mkTalk/mkTalkService")

class MkTalkServiceImpl : MkTalkService {
    companion object {
        const val TAG = "MkTalkServiceImpl"
        /**
         * Server host and port used for every SipAccount built in setUserInfo.
         */
        const val SIP_SERVER_ADDRESS: String = "sipproxy.ucpaas.com:25060"
    }

    /**
     * Set only by initSdk. While it is null, incoming calls are ignored by the receiver.
     */
    private var context: Context? = null

    /**
     * Left empty; all setup happens in initSdk.
     */
    override fun init(context: Context?) {

    }


    override fun initSdk(context: Context) {
        LogUtils.dTag(TAG,"initMkTalk")
        this.context = context
        TalkManager.initManager(context)

        AudioPlayerControl.getInstance().setRingSilent(true)
        // Registration happens only when SipCache holds a saved account, and only after
        // TalkManager has been initialized.
        SipCache.getSipBean()?.let {
            setUserInfo(it.userAccount, it.userPwd)
        }

    }

    override fun logout() {
        TalkManager.release()
    }

    override fun clearUnreadCount() {
        TalkManager.setGlobalCallListener(callEventReceiver)
    }

    override fun setUserInfo(userAccount: String, userPwd: String) {
        LogUtils.dTag(TAG,"setAccount---userAccount:$userAccount")
        // An empty account or password returns early, before any SipAccount is built.
        if (userAccount.isNullOrEmpty() || userPwd.isNullOrEmpty()) return
        val sipAccount =
            SipAccount(userAccount, userPwd, SIP_SERVER_ADDRESS)
        TalkManager.registerAccount(RSipType.SIP_CLOUD, sipAccount)
    }

    /**
     * Becomes the global listener once clearUnreadCount is called, and reacts only to registration
     * and incoming-call events.
     */
    private val callEventReceiver = object : CallStateListener() {
        override fun onRegisterState(type: ChannelType, isSuccess: Boolean) {
            LogUtils.dTag(
                TAG,
                "showRegister---type:$type,isSuccess:$isSuccess"
            )
        }

        override fun onCallIncoming(remoteDisplayNumber: String?) {
            LogUtils.dTag(
                TAG,
                "showCallIn---location = $remoteDisplayNumber"
            )
            val context = context ?: return
            // The audio, the activity launch and the bring-to-front step all depend on this
            // routing check.
            if (shouldRouteCallIn(context)) {
                AudioPlayerControl.getInstance().playCallInAudio(true)
                CallActivity.start(
                    context,
                    ChannelType.CLOUD,
                    remoteDisplayNumber
                )

                // The task is moved forward only when the app is in the background, so the new
                // CallActivity becomes visible.
                if (!PermissionHelper.isAppForeground(context)) {
                    bringAppToFront(context)
                }
            }
        }
    }

    override fun loginWithUserId(context: Context, location: String) {
        if (TextUtils.isEmpty(location)) {
            return
        }
        // location 以 # 分隔，共 7 段时拼出门口机显示名
        val parts = location.split("#".toRegex()).toTypedArray()
        var remoteDisplayNumber: String? = null
        if (parts.size == 7) {
            remoteDisplayNumber = parts[0] + "期" + parts[1] + "栋" + parts[2] + "单元门口机"
        }
        CallActivity.start(
            context,
            ChannelType.CLOUD,
            remoteDisplayNumber
        )
    }

    /**
     * Times are compared as HHmm integers, so 09:05 becomes 905. When end > start, the range is
     * inclusive. Otherwise it wraps past midnight: with 2200–0700, both 2330 and 630 match. Equal
     * start and end match every time. A malformed entry throws NumberFormatException.
     */
    fun isWithinCallTime(context: Context): Boolean {
        val sdf = SimpleDateFormat("HHmm")
        val date = sdf.format(Date())
        val curTime = date.toInt()
        val time = ServiceHelper.getCloudTalkService().getCallTime(context)
        val startTime = time[0].replace(":", "").toInt()
        val endTime = time[1].replace(":", "").toInt()
        LogUtils.dTag(
            TAG,
            "curTime = $curTime,startTime =$startTime,endTime = $endTime"
        )
        return if (endTime > startTime) {
            startTime <= curTime && curTime <= endTime
        } else {
            curTime >= startTime || curTime <= endTime
        }
    }

    fun shouldRouteCallIn(context: Context): Boolean {
        // A call is routed when no limit is set, or when the current time is outside the window.
        // For example, with a 2200–0700 limit, a call at 2330 is suppressed.
        return !ServiceHelper.getCloudTalkService().isCallTimeLimited(context) || !isWithinCallTime(context)
    }

    fun bringAppToFront(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans up to 100 tasks and moves the first one whose top activity belongs to this
        // package. Tasks with no top activity are skipped, and if nothing matches, nothing
        // happens.
        val runningTaskList = activityManager.getRunningTasks(100)
        for (taskInfo in runningTaskList) {
            val component = taskInfo.topActivity ?: continue
            if (component.packageName == context.packageName) {
                activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME)
                break
            }
        }
    }
}
