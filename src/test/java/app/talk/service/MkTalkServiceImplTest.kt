/*
 * Exercises the intercom service from ServiceHelper under Robolectric. setUp caches SIP account
 * 8001 and initialises the cloud talk SDK; tearDown logs out and clears the call settings, so a
 * time limit written by one test does not suppress calls in the next. startCall simulates an
 * incoming call through MxCallManager and builds CallActivity from the intent the service started,
 * or returns null when none was started. The tests cover registration at init, the call screen and
 * its time-window suppression, accept and hang-up states, a community switch that registers the
 * user's own account, and naming a door station from a user id.
 */
package app.talk.service

import android.os.Looper
import android.widget.TextView
import app.talk.manager.TalkManager
import app.talk.manager.listener.CallStateListener
import com.app.common.sip.SipCache
import com.blankj.utilcode.util.SPUtils
import com.example.owner.R
import com.taldabex.commonlib.entity.Community
import com.taldabex.commonlib.entity.SipBean
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.service.mktalk.MkTalkService
import com.taldabex.freshApp
import com.taldabex.main.viewmodel.HomeViewModel
import com.taldabex.mk_talk.ui.CallActivity
import com.taldabex.qtalk.mix.call.MxCallManager
import com.taldabex.qtalk.mix.call.enitity.ChannelType
import com.taldabex.signIn
import com.taldabex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MkTalkServiceImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: MkTalkService

    @Before
    fun setUp() {
        // 8001 is the account startCall rings, so it must be cached before the service
        // initialises.
        SipCache.saveSipBean(SipBean("8001", "secret"))
        ServiceHelper.getCloudTalkService().initSdk(app)
        service = ServiceHelper.getMkTalkService()
    }

    @After
    fun tearDown() {
        service.logout()
        SPUtils.getInstance("cloud_talk_setting").clear()
    }

    private fun startCall(from: String): CallActivity? {
        // Initialises the service before the incoming call; the main looper is then idled so work
        // this step posted runs first.
        service.initSdk(app)
        service.clearUnreadCount()
        shadowOf(Looper.getMainLooper()).idle()
        // callIn must report success for the cached account; a false here fails the test rather
        // than returning null.
        assertTrue(MxCallManager.getInstance().callIn("8001", from))
        // No started activity means the service did not open a call screen, which the caller sees
        // as null.
        val started = shadowOf(app).nextStartedActivity ?: return null
        // setup() takes the activity through create, start and resume, so its views are bound
        // before the text is read.
        return Robolectric.buildActivity(CallActivity::class.java, started).setup().get()
    }

    private fun CallActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun cachedAccountIsRegisteredAtInit() {
        var registered: Boolean? = null
        // The global listener records the last registration result reported for any channel.
        TalkManager.setGlobalCallListener(object : CallStateListener() {
            override fun onRegisterState(type: ChannelType, isSuccess: Boolean) { registered = isSuccess }
        })
        service.initSdk(app)
        shadowOf(Looper.getMainLooper()).idle()
        // Asserting true rather than non-null also fails when registration is reported as
        // unsuccessful.
        assertEquals(true, registered)
    }

    @Test
    fun incomingCallOpensCallScreenUnlessInLimitedWindow() {
        assertEquals("东门门口机", startCall("东门门口机")!!.text(R.id.tv_call_name))
        // The first call is ended before the time limit is written, so the second call starts from
        // an idle state.
        MxCallManager.getInstance().remoteHangup()
        SPUtils.getInstance("cloud_talk_setting").put("call_time_limited", true)
        SPUtils.getInstance("cloud_talk_setting").put("call_time_start", "00:00")
        // 00:00 to 23:59 covers almost the whole day, so the test's clock lies inside the limited
        // window and no screen opens.
        SPUtils.getInstance("cloud_talk_setting").put("call_time_end", "23:59")
        assertNull(startCall("东门门口机"))
    }

    @Test
    fun acceptThenHangupEndsCall() {
        val screen = startCall("东门门口机")!!
        screen.findViewById<TextView>(R.id.btn_call_accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The state text changes only after the main looper runs the work posted by the tap.
        assertEquals("通话中", screen.text(R.id.tv_call_state))
        screen.findViewById<TextView>(R.id.btn_call_hangup).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("通话结束", screen.text(R.id.tv_call_state))
        // Hanging up finishes the activity as well as setting the end state.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun signedInTenantSwitchRegistersTheUsersSipAccount() {
        freshApp()
        // A fresh app and a signed-in user, so the community switch below runs with a session.
        signIn("13800000001")
        HomeViewModel().selectCommunity(Community("C102", "月亮湾", "T1", "110100", "北京市"))
        // Waits until the account fetched for the user replaces the cached 8001.
        waitFor("the SIP account") { SipCache.getSipBean()?.userAccount == "800101" }
        assertTrue(MxCallManager.getInstance().callIn("800101", "东门门口机"))
        // Only the started activity's class is compared, showing the new account's call reaches
        // the call screen.
        assertEquals(CallActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginWithUserIdNamesDoorStation() {
        // Fields are separated by #; the expected title is built from the first three of the
        // seven.
        service.loginWithUserId(app, "1#2#3#4#5#6#7")
        val screen = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("1期2栋3单元门口机", screen.title)
        service.loginWithUserId(app, "1#2")
        val unnamed = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // With only two fields, the name is left empty instead of the call failing.
        assertEquals("", unnamed.text(R.id.tv_call_name))
    }
}
