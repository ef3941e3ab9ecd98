package com.taldabex.mine.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.qd.base.http.entity.ApiResult
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.taldabex.base.livebus.LiveBus
import com.taldabex.main.api.QdMainServiceCreator
import com.taldabex.mine.R
import com.taldabex.freshApp
import com.taldabex.signIn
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        freshApp()
        signIn("13800000001")
    }

    private fun serverNickname() =
        runBlocking { (QdMainServiceCreator.qdApiService.getUserInfo() as ApiResult.Success).data.nickname }

    @Test
    fun userInfoSavesNewNickname() {
        val info = Robolectric.buildActivity(MineUserInfoActivity::class.java).setup().get()
        waitFor("user info") { info.binding.tvNickname.text.toString() == "小张" }
        LiveBus.get().with("change_info", String::class.java).setValue("阿张")
        waitFor("saved") { info.binding.tvNickname.text.toString() == "阿张" }
        assertEquals("阿张", serverNickname())
    }

    @Test
    fun parkingComesPageByPageToNoMore() {
        val activity = Robolectric.buildActivity(MineParkingActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        val refresh = activity.binding.refreshLayout
        for (count in listOf(10, 20, 23)) {
            if (count > 10) assertTrue(refresh.autoLoadMore())
            waitFor("$count spaces") { list.adapter!!.itemCount == count && refresh.state == RefreshState.None }
        }
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun phoneDetailShowsRoutedPhoneMasked() {
        ARouter.getInstance().build("/mine/MinePhoneDetail").withString("phone", "13812345678").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(MinePhoneDetail::class.java, intent).setup().get()
        assertEquals("138****5678", activity.binding.tvPhone.text.toString())
    }

    @Test
    fun settingsShowsVersionAndUpdateThenSixTapsOpenTestConfig() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 100
        val activity = Robolectric.buildActivity(MineSettingAct::class.java).setup().get()
        assertEquals("版本 V5.1.2", activity.binding.tvVersion.text.toString())
        waitFor("update mark") { activity.binding.tvUpdate.visibility == View.VISIBLE }
        repeat(6) { activity.binding.tvAboutName.performClick() }
        assertEquals(TestConfigActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val config = Robolectric.buildActivity(TestConfigActivity::class.java).setup().get()
        config.findViewById<View>(R.id.rb_online).performClick()
        config.binding.btnSave.performClick()
        assertEquals("prod", SPUtils.getInstance().getString("key_env"))
    }
}
