/*
 * Runs the main screen against the backend stub and checks the bottom tabs, the property call
 * sheet, signing in from the mine tab and the banner's status-bar tint. Tabs 0 and 4 swap
 * fragments held in FragmentHolder. Tabs 1, 2 and 3 start a screen or show a sheet or toast, and
 * the selection stays on the tab that was shown before. FragmentHolder and CallSheetHelper keep
 * their data in statics, so setup clears both after freshApp; otherwise a test could see an
 * earlier test's fragments or property numbers.
 */
package com.taldabex.main.activity

import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.FrameLayout
import com.taldabex.login.activity.VerifyPhoneActivity
import com.taldabex.mine.activity.MineParkingActivity
import com.taldabex.mine.activity.MineSettingAct
import com.taldabex.mine.activity.MineUserInfoActivity
import androidx.palette.graphics.Palette
import com.taldabex.main.adapter.HomeBannerInnerAdapter
import com.taldabex.main.entity.BannerItemBean
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.main.holder.CallSheetHelper
import app.main.holder.FragmentHolder
import com.google.android.material.tabs.TabLayout
import com.taldabex.main.R
import com.taldabex.qdui.dialog.actionsheet.QDBottomSheet
import com.taldabex.freshApp
import com.taldabex.screenshot
import com.taldabex.servedImage
import com.taldabex.signIn
import com.taldabex.toastText
import com.taldabex.typeLogin
import com.taldabex.waitFor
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        freshApp()
        FragmentHolder.clearFragments()
        CallSheetHelper.setPropertyData(null)
    }

    /**
     * Reads the label colour inside tab i's custom view, which is how the selected and unselected
     * tabs are told apart.
     */
    private fun TabLayout.textColor(i: Int) =
        getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_content_text).currentTextColor

    @Test
    fun tabsSwitchFragmentsAndRecolour() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.binding.tabLayout
        // Waiting for the home fragment to become visible means the screenshot shows the home
        // rather than an empty frame.
        waitFor("home") { FragmentHolder.getHomeFragment().isVisible }
        screenshot(activity, "main")

        // tab 2 opens the apps page and leaves the main screen as it was
        tabs.getTabAt(2)!!.select()
        assertEquals(AppActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the tap guard's window
        assertEquals(0, tabs.selectedTabPosition)
        assertTrue(FragmentHolder.getHomeFragment().isVisible)

        tabs.getTabAt(4)!!.select()
        waitFor("mine") { FragmentHolder.getMineFragment().isVisible }
        assertEquals("点击登录", FragmentHolder.getMineFragment().binding.tvNickname.text.toString()) // a visitor
        assertFalse(FragmentHolder.getHomeFragment().isVisible)
        // After the switch, tab 4 takes the c8 colour and tab 0 falls back to c4, so the colours
        // follow the selection.
        assertEquals(ContextCompat.getColor(app, R.color.qd_base_c8), tabs.textColor(4))
        assertEquals(ContextCompat.getColor(app, R.color.qd_base_c4), tabs.textColor(0))

        tabs.getTabAt(1)!!.select()
        // With the property data cleared in setup and nobody signed in, tab 1 toasts instead of
        // showing a sheet, and the selection stays on tab 4.
        waitFor("toast") { toastText() == "物业电话走丢了，请移步物业服务中心处理" }
        assertEquals(4, tabs.selectedTabPosition)
        assertTrue(FragmentHolder.getMineFragment().isVisible)
    }

    @Test
    fun propertyTabOpensTheCallSheetOfTheLoadedHomeAndPickDialsAndTabThreeOpensItsPage() {
        signIn("13800000001")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The sheet lists the property numbers the home loads for the signed-in user, so tab 1 is
        // tapped only once they are present.
        waitFor("property numbers") { CallSheetHelper.getPropertyData() != null }
        activity.binding.tabLayout.getTabAt(1)!!.select()
        waitFor("sheet") { (ShadowDialog.getLatestDialog() as? QDBottomSheet)?.isShowing == true }
        assertEquals(0, activity.binding.tabLayout.selectedTabPosition)
        val rows = ArrayList<View>()
        // findViewsWithText matches every view whose text contains the number, so the single()
        // below also proves that exactly one row shows it.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(rows, "010-88880002", View.FIND_VIEWS_WITH_TEXT)
        assertEquals("阳光花园安保室 010-88880002", (rows.single() as TextView).text)
        rows.single().performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:010-88880002", dial.dataString)

        // tab 3 opens the home's stored page and the selection goes back likewise
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.binding.tabLayout.getTabAt(3)!!.select()
        assertEquals("https://h5.example/mk/C101", shadowOf(app).nextStartedActivity.dataString)
        assertEquals(0, activity.binding.tabLayout.selectedTabPosition)
    }

    @Test
    fun aVisitorSignsInFromTheMineTabAndThenItOpensTheMineScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.tabLayout.getTabAt(4)!!.select()
        val mine = FragmentHolder.getMineFragment()
        waitFor("mine") { mine.isVisible }
        // Drops the intents queued before the tap, so the next read is the one the nickname tap
        // starts.
        shadowOf(app).clearNextStartedActivities() // the home's location permission request
        mine.binding.tvNickname.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(VerifyPhoneActivity::class.java.name, opened.component!!.className)
        typeLogin(Robolectric.buildActivity(VerifyPhoneActivity::class.java, opened).setup().get(), "13800000001")
        waitFor("main screen") { shadowOf(app).peekNextStartedActivity() != null }
        // back to the main screen that is open, not a second one
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Masking with both flags and expecting both proves that CLEAR_TOP and SINGLE_TOP are set,
        // which brings the open main screen forward instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, main.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        // The name appears on the same fragment instance taken before sign-in, so the open screen
        // picked up the user.
        waitFor("the user on the mine tab") { mine.binding.tvNickname.text.toString() == "小张" }

        val screens = listOf(MineUserInfoActivity::class.java, MineParkingActivity::class.java, MineSettingAct::class.java)
        // zip pairs each view with the screen it must open, in order: head to user info, parking
        // to parking, setting to settings.
        for ((view, screen) in listOf(mine.binding.ivHead, mine.binding.tvParking, mine.binding.tvSetting).zip(screens)) {
            view.performClick()
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun bannerImagePaletteTintsTheStatusBar() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // a light muted grey-blue, served by the backend stand-in
        val image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(168, 184, 200)) }
        val url = servedImage("banner/muted", image)
        // The expected colour comes from the same Palette call on the same bitmap, so the test
        // follows Palette's own result; 0 is what comes back when no light muted swatch is found.
        val expected = Palette.from(image).generate().getLightMutedColor(0)
        // Only the image URL is set; every other field of the banner item is null or zero.
        val banner = HomeBannerInnerAdapter(mutableListOf(BannerItemBean(null, null, url, null, null, null, null, 0, 0, null, 0, null, 0, null, 0, null, null, null)))
        // Binding the item loads the served image, and the test then waits for the window's
        // status-bar colour to match the palette colour.
        banner.onBindViewHolder(banner.onCreateViewHolder(FrameLayout(activity), 0), 0)
        waitFor("status bar colour") { activity.window.statusBarColor == expected }
    }
}
