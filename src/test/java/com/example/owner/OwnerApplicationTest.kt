package com.example.owner

import android.os.Looper
import app.talk.service.MkTalkServiceImpl
import backend.BackendStub
import com.taldabex.commonlib.api.Common
import com.taldabex.commonlib.api.HostApi
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.service.umeng.impl.UmengStatisticsServiceImpl
import com.taldabex.login.activity.WelcomeActivity
import com.taldabex.screenshot
import com.taldabex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class OwnerApplicationTest {

    @Test
    fun startRunsOnCreateToItsEndAndOpensWelcome() {
        // the test runs only once OwnerApplication.onCreate has returned without throwing
        assertTrue(RuntimeEnvironment.getApplication() is OwnerApplication)
        // environment from the manifest's KEY_ENV, services found on their router paths
        assertEquals("prod", Common.env)
        assertEquals(HostApi.PROD, Common.mHost)
        assertTrue(ServiceHelper.getMkTalkService() is MkTalkServiceImpl)
        assertEquals(1, (ServiceHelper.getUMStatisticsService() as UmengStatisticsServiceImpl).sessionInterval)

        BackendStub.startForAllHosts()
        BackendStub.reset()
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the entry event goes to the (stand-in) backend
        waitFor("the entry event") { BackendStub.events().isNotEmpty() }
        assertTrue(BackendStub.events().single().contains("\"event\":\"enter_dxj_app\""))

        assertTrue(screenshot(activity, "welcome").length() > 0)
    }
}
