/*
 * Drives the phone login screen against the backend stub. typeLogin fills in the phone, asks for a
 * code, enters either the code the stub issued or a given one, and taps login. A wrong code must
 * leave the screen open with the server's message as a toast and nothing started. The issued code
 * moves on to the main screen or the city picker, depending on the account.
 */
package com.taldabex.login.activity

import com.taldabex.main.activity.MainActivity
import com.taldabex.owner.certification.activity.SelectCityActivity
import com.taldabex.freshApp
import com.taldabex.screenshot
import com.taldabex.toastText
import com.taldabex.typeLogin
import com.taldabex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VerifyPhoneActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        freshApp()
    }

    /**
     * With code null the code the backend issued for that phone is typed, so the login goes
     * through; any other string is sent as it is.
     */
    private fun login(phone: String, code: String? = null): VerifyPhoneActivity =
        Robolectric.buildActivity(VerifyPhoneActivity::class.java).setup().get().also { typeLogin(it, phone, code) }

    @Test
    fun wrongCodeStaysWithServerMessage() {
        val activity = login("13800000001", "000000x")
        waitFor("server message") { toastText() == "验证码错误" }
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        screenshot(activity, "login")
    }

    @Test
    fun issuedCodeOpensMainForANamedUserAndTheCityPickerOtherwise() {
        login("13800000001")
        waitFor("main screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The previous line consumed the main-screen intent, so this wait sees only the second
        // login's start.
        login("13800000002")
        waitFor("city picker") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SelectCityActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
