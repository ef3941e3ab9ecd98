package com.example.owner

import android.app.Activity
import android.content.Context
import android.os.Looper
import app.door.service.DoorServiceImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.taldabex.main.activity.MainActivity
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.util.ReflectionHelpers.callInstanceMethod
import app.talk.service.MkTalkServiceImpl
import backend.BackendStub
import com.taldabex.commonlib.api.Common
import com.taldabex.commonlib.api.HostApi
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.service.umeng.impl.UmengStatisticsServiceImpl
import com.taldabex.login.activity.WelcomeActivity
import com.taldabex.freshApp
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
    fun startRunsOnCreateToItsEndAndTheLauncherOpensMain() {
        // the test runs only once OwnerApplication.onCreate has returned without throwing
        assertTrue(RuntimeEnvironment.getApplication() is OwnerApplication)
        // environment from the manifest's KEY_ENV, services found on their router paths
        assertEquals("prod", Common.env)
        assertEquals(HostApi.PROD, Common.mHost)
        assertTrue(ServiceHelper.getMkTalkService() is MkTalkServiceImpl)
        assertEquals(1, (ServiceHelper.getUMStatisticsService() as UmengStatisticsServiceImpl).sessionInterval)

        freshApp()
        // the activity the launcher's intent resolves to reports the entry, hands on to the main screen and closes
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        assertTrue(welcome is WelcomeActivity && welcome.isFinishing)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        shadowOf(Looper.getMainLooper()).idle()
        // the entry event goes to the (stand-in) backend
        waitFor("the entry event") { BackendStub.events().isNotEmpty() }
        assertTrue(BackendStub.events().single().contains("\"event\":\"enter_dxj_app\""))

        assertTrue(screenshot(Robolectric.buildActivity(MainActivity::class.java, main).setup().get(), "start").length() > 0)
    }

    @Test
    fun startInATestEnvironmentFindsEveryService() {
        freshApp()
        // a new process (no routes loaded yet) whose test configuration stored qa: ARouter runs in debug mode
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        SPUtils.getInstance().put("key_env", "qa")
        OwnerApplication().apply { callInstanceMethod<Unit>(this, "attach", from(Context::class.java, RuntimeEnvironment.getApplication())) }.onCreate()
        assertEquals(HostApi.QA, Common.mHost)
        assertTrue(ServiceHelper.getDoorService() is DoorServiceImpl)
        assertTrue(ServiceHelper.getMkTalkService() is MkTalkServiceImpl)
        SPUtils.getInstance().put("key_env", "prod") // the next test's start reads the manifest's again
    }
}
