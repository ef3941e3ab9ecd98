/*
 * Checks the mine screens for a signed-in user. Each test resets the app, signs in the first
 * account, and builds its activities with Robolectric against the stub backend. serverNickname
 * reads the nickname straight from the API, so a saved edit can be confirmed on the server and not
 * just on screen. The tests cover a nickname edit that reaches both the user info page and the
 * mine tab, parking spaces loaded page by page, phone masking on a routed detail page, and the
 * settings page. The settings test goes on to the hidden test config, whose environment switch
 * logs the user out and relaunches the app.
 */
package com.taldabex.mine.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.core.common.session.ActionGuard
import app.door.DoorManager
import com.qdingnet.opendoor.OpenDoorManager
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.qd.base.http.entity.ApiResult
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.main.api.QdMainServiceCreator
import com.taldabex.main.fragment.MineFragment
import com.taldabex.login.activity.WelcomeActivity
import com.taldabex.mine.R
import com.taldabex.freshApp
import com.taldabex.signIn
import com.taldabex.textViews
import com.taldabex.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineScreensTest {
    /**
     * The application whose shadow records the activities started by routing and by the settings
     * page.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        freshApp()
        signIn("13800000001")
    }

    /**
     * The cast to ApiResult.Success throws if the call failed, so a failure shows up as an
     * exception rather than as a wrong nickname.
     */
    private fun serverNickname() =
        runBlocking { (QdMainServiceCreator.qdApiService.getUserInfo() as ApiResult.Success).data.nickname }

    @Test
    fun mineTabAndUserInfoShowTheNicknameAndBothTakeANewOne() {
        val mine = MineFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        waitFor("mine tab") { mine.binding.tvNickname.text.toString() == "小张" }
        val info = Robolectric.buildActivity(MineUserInfoActivity::class.java).setup().get()
        waitFor("user info") { info.binding.tvNickname.text.toString() == "小张" }
        info.binding.tvNickname.performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The nickname dialog must hold exactly one EditText; single() throws if it holds none or
        // more than one.
        textViews(ask.window!!.decorView).filterIsInstance<EditText>().single().setText("阿张")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("saved") { info.binding.tvNickname.text.toString() == "阿张" }
        assertEquals("阿张", serverNickname())
        // Checked without waiting: once the user info page shows the new name, the mine tab must
        // already show it too.
        assertEquals("阿张", mine.binding.tvNickname.text.toString())
    }

    @Test
    fun parkingComesPageByPageToNoMore() {
        val activity = Robolectric.buildActivity(MineParkingActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        val refresh = activity.binding.refreshLayout
        // Spaces arrive in pages of 10: 10, then 20, then 23. The first pass only waits for the
        // initial load. Later passes pull up first, and autoLoadMore returns true when it starts a
        // load.
        for (count in listOf(10, 20, 23)) {
            if (count > 10) assertTrue(refresh.autoLoadMore())
            waitFor("$count spaces") { list.adapter!!.itemCount == count && refresh.state == RefreshState.None }
        }
        // After the last page of 3 spaces, no more pages remain and autoLoadMore refuses.
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun phoneDetailShowsRoutedPhoneMasked() {
        // Routes a URL whose query carries the phone number. The started intent is then used to
        // build the detail page.
        RouterByUrl.goToForRouterTest(app, "1", "/mine/MinePhoneDetail?phone=13812345678") {}
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(MinePhoneDetail::class.java, intent).setup().get()
        // Masking keeps the first 3 and the last 4 digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", activity.binding.tvPhone.text.toString())
    }

    @Test
    fun settingsShowsVersionAndUpdateThenSixTapsOpenTestConfig() {
        val activity = Robolectric.buildActivity(MineSettingAct::class.java).setup().get()
        assertEquals("版本 V5.1.2", activity.binding.tvVersion.text.toString())
        // The update mark appears only after the version check answers, so it needs a wait.
        waitFor("update mark") { activity.binding.tvUpdate.visibility == View.VISIBLE }
        activity.binding.tvUpdate.performClick()
        assertEquals("发现新版本 V5.2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // Six taps on the about name open the test config page.
        repeat(6) { activity.binding.tvAboutName.performClick() }
        assertEquals(TestConfigActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val config = Robolectric.buildActivity(TestConfigActivity::class.java).setup().get()
        config.findViewById<View>(R.id.rb_online).performClick()
        // Logs the door SDK in first, so that its logout after saving can be seen.
        DoorManager.login("A1001", "T1")
        config.binding.btnSave.performClick()
        // Choosing the online option stores the environment key as prod.
        assertEquals("prod", SPUtils.getInstance().getString("key_env"))
        // a second later: the door SDK logged out, the user cleared, every page closed and the app relaunched
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // A BLE open now fails with ERR_NOT_LOGIN, which shows that the door SDK session was
        // ended.
        assertEquals(OpenDoorManager.ERR_NOT_LOGIN, runBlocking { DoorManager.openDoorByBle() }.result.errCode)
        assertTrue(ActionGuard.isVisitor())
        assertTrue(config.isFinishing)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
