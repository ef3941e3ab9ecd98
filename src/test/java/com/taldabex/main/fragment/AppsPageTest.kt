/*
 * Tests the apps tab fragment and the app editor against the backend stub with a signed-in user.
 * Setup resets PageLoader, signs in and picks a community, because which apps open depends on it:
 * C102 refuses the cloud-talk app and C101 opens every one. tap finds a label by its text, clicks
 * the label's parent and idles past the tap guard's window, so taps in a row all register. The
 * editor test checks the limit of seven apps, a removal, and that PageLoader and a newly loaded
 * apps tab both report the saved order.
 */
package com.taldabex.main.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.core.common.session.ActionGuard
import app.main.callback.PageLoader
import com.example.owner.OwnerApplication
import com.taldabex.freshApp
import com.taldabex.main.R
import com.taldabex.main.activity.EditAppActivity
import com.taldabex.screenshot
import com.taldabex.signIn
import com.taldabex.textViews
import com.taldabex.toastText
import com.taldabex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, qualifiers = "w360dp-h1200dp-xhdpi")
class AppsPageTest {

    private fun names(v: View) = textViews(v).map { it.text.toString() }

    private fun tap(root: View, name: String) {
        (textViews(root).last { it.text == name }.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun openAppsTab(): AppFragment {
        val page = AppFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // A group title appears only once the page data has loaded, so its presence marks the tab
        // as ready.
        waitFor("the apps tab") { names(page.requireView()).contains("社区生活") }
        return page
    }

    @Before
    fun signedIn() {
        freshApp()
        PageLoader.reset()
        signIn("13800000001")
        ActionGuard.setCommunityId("C102")
    }

    @Test
    fun appsTabShowsMyAppsAndGroupsAndRefusedAppToasts() {
        val page = openAppsTab()
        assertTrue(names(page.requireView()).containsAll(listOf("我的应用", "编辑", "物业服务", "智能门禁", "社区生活", "开门", "云对讲")))
        screenshot(page.requireActivity(), "apps")

        tap(page.requireView(), "云对讲") // closed in C102
        waitFor("the refusal") { toastText() == "当前小区未开通此服务" }
    }

    @Test
    @Config(application = OwnerApplication::class) // its start registers the routes and services
    fun everyAppOfEveryGroupOpensAScreenAnH5PageOrTheCallScreen() {
        ActionGuard.setCommunityId("C101") // opens every app
        val page = openAppsTab()
        val app = shadowOf(page.requireActivity().application)
        // the phone app (WDGJ_231110) opens the call sheet without routing: HomeFragmentTest
        for (item in page.vm.adapter.data.filter { it.code > 0 }.flatMap { it.childList!! }.filter { it.skipRoute != "WDGJ_231110" }) {
            tap(page.requireView(), item.applicationName!!)
            // Each tap must end either in a started activity or in a toast; the next assertion
            // then requires that no toast was shown.
            waitFor(item.applicationName) { app.peekNextStartedActivity() != null || toastText() != null }
            assertEquals(item.applicationName, null, toastText())
            // Consuming the intent keeps the next iteration's peek from seeing this one.
            app.nextStartedActivity
        }
    }

    @Test
    fun editorAddsUpToSevenRemovesOneAndSaves() {
        val editor = Robolectric.buildActivity(EditAppActivity::class.java).setup().get()
        val root = editor.window.decorView
        waitFor("the editor") { names(root).contains("社区生活") }
        // my apps at first: 开门, 物业缴费, 报事报修, 物业电话
        listOf("访客通行", "人脸录入", "社区公告").forEach { tap(root, it) }
        tap(root, "邻里活动")
        assertEquals("最多添加7个应用", toastText())
        assertEquals(1, names(root).count { it == "邻里活动" })

        (textViews(root).first { it.text == "物业缴费" }.parent as View).performClick() // remove from my apps
        editor.findViewById<View>(R.id.save).performClick()
        waitFor("saved") { editor.isFinishing }

        // Six ids: seven after the adds, minus the removed one.
        val saved = listOf("menu_kaimeng", "A02", "A03", "A04", "A06", "A07")
        assertEquals(saved, PageLoader.favoriteIds())
        // Clearing PageLoader makes the new apps tab load its data again, so the check below sees
        // the saved list.
        PageLoader.reset()
        val page = openAppsTab()
        assertEquals(saved, page.vm.myApps!!.map { it.applicationId })
    }
}
