/*
 * Feeds RouterByUrl's entry points with JSON route strings and checks which activity, if any, the
 * app is asked to start. Each test starts from freshApp, records callback messages in the events
 * list and reads the started intent through started(). In these routes skipType 1 names a native
 * router path, skipType 2 opens a URL with ACTION_VIEW, and scan routes add the scanned code to
 * the path.
 */
package com.taldabex.commonlib.global

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.taldabex.freshApp
import com.taldabex.mk_talk.ui.CallActivity
import com.taldabex.mine.activity.MinePhoneDetail
import com.taldabex.toastText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Routing under the app's own start, which registers the router tables. */
@RunWith(RobolectricTestRunner::class)
class RouterByUrlTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Callback messages in the order they fire; tests compare the whole list, so both the content
     * and the order count.
     */
    private val events = ArrayList<String>()

    @Before
    fun backend() = freshApp()

    /**
     * Drains the main looper before reading, so navigation posted to it has already run. It
     * consumes the intent it returns, and returns null when nothing was started.
     */
    private fun started(): Intent? {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun nativeRouteReportsItsMessageIdThenStartsTheScreen() {
        val route = """{"skipType":1,"skip":{"android":"/mine/MinePhoneDetail","messageId":7}}"""
        RouterByUrl.goToForRouterForNotification(app, route, { events.add("failed") }) {
            // Peeking inside the callback tells whether the screen had already been started when
            // the message id was reported; the expected "started false" means the report comes
            // before the start.
            events.add("id $it, started ${shadowOf(app).peekNextStartedActivity() != null}")
        }
        assertEquals(MinePhoneDetail::class.java.name, started()!!.component!!.className)
        assertEquals(listOf("id 7, started false"), events)
    }

    @Test
    fun nativeRouteHandsItsParamsToTheScreen() {
        RouterByUrl.goToForRouter(app, """{"skipType":1,"skip":{"android":"/mine/MinePhoneDetail","params":"{\"phone\":\"13955554444\"}"}}""") { events.add("failed") }
        val screen = Robolectric.buildActivity(MinePhoneDetail::class.java, started()).setup().get()
        // The expected text masks the middle four digits of the phone given in params, 13955554444
        // becoming 139****4444, which shows the params reached the screen.
        assertEquals("139****4444", screen.binding.tvPhone.text.toString())
    }

    @Test
    fun h5RouteOpensItsUrl() {
        RouterByUrl.goToForRouter(app, """{"skipType":2,"skip":{"url":"https://h5.example/pay"}}""") { events.add("failed") }
        val intent = started()
        assertEquals(Intent.ACTION_VIEW to "https://h5.example/pay", intent?.action to intent?.dataString)
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun missingSkipOrUnknownPathToastsAndFails() {
        RouterByUrl.goToForRouter(app, """{"skipType":1}""") { events.add("no skip") }
        assertEquals("暂不支持此功能", toastText())
        // An unregistered path fails through the same callback, so "lost" follows "no skip" in the
        // list.
        RouterByUrl.goToForRouterTest(app, "1", "/nowhere/Page") { events.add("lost") }
        assertEquals(listOf("no skip", "lost"), events)
        assertNull(started())
    }

    @Test
    fun scanRouteAppendsQrCode() {
        RouterByUrl.goToNativeForScan("/mine/MinePhoneDetail?phone=1", "m1", "9") { events.add("failed") }
        val intent = started()!!
        assertEquals(MinePhoneDetail::class.java.name, intent.component!!.className)
        // The scanned code is joined with & because the path already carries a query (?phone=1).
        assertEquals("/mine/MinePhoneDetail?phone=1&qrCode=9", intent.getStringExtra(ARouter.RAW_URI))
        // a scanned cloud-talk path opens the call from the screen on top
        Robolectric.buildActivity(Activity::class.java).setup()
        RouterByUrl.goToNativeForScan(RouterByUrl.CLOUD_TALK_SETTING_PATH, "m2", "9") { events.add("failed") }
        assertEquals(CallActivity::class.java.name, started()?.component?.className)
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun visitorOnHouseAuthRouteIsOnlyReported() {
        // The trailing true marks the visitor case: the route must neither start the screen nor
        // report a failure.
        RouterByUrl.goToForRouterTest(app, "1", "/mine/MinePhoneDetail", true) { events.add("failed") }
        assertNotEquals(MinePhoneDetail::class.java.name, started()?.component?.className)
        assertEquals(emptyList<String>(), events)
    }
}
