package com.taldabex.main.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.common.session.ActionGuard
import app.main.callback.PageLoader
import backend.BackendStub
import com.qd.base.http.entity.ApiResult
import com.taldabex.login.api.QdLoginServiceCreator
import com.taldabex.login.request.LoginReq
import com.taldabex.login.request.SendVerifyCode
import kotlinx.coroutines.runBlocking
import android.app.Application
import com.taldabex.main.R
import com.taldabex.main.activity.EditAppActivity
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, qualifiers = "w360dp-h1200dp-xhdpi")
class AppsPageTest {

    private fun until(done: () -> Boolean) {
        repeat(300) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun texts(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun names(v: View) = texts(v).map { it.text.toString() }

    private fun tap(root: View, name: String) {
        (texts(root).last { it.text == name }.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    @Suppress("DEPRECATION")
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun openAppsTab(): AppFragment {
        val page = AppFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        until { names(page.requireView()).contains("社区生活") }
        return page
    }

    @Before
    fun signIn() {
        BackendStub.startForAllHosts()
        BackendStub.reset()
        ActionGuard.clear()
        PageLoader.reset()
        val api = QdLoginServiceCreator.qdApiService
        runBlocking {
            api.sendVerifyCode(SendVerifyCode("86", "13800000001", "1"))
            val code = BackendStub.issuedCode("13800000001")!!
            ActionGuard.saveUser((api.loginUser(LoginReq(countryCode = "86", phone = "13800000001", verifyCode = code)) as ApiResult.Success).data)
        }
        ActionGuard.setCommunityId("C102")
    }

    @Test
    fun appsTabShowsMyAppsAndGroupsAndRefusedAppToasts() {
        val page = openAppsTab()
        assertTrue(names(page.requireView()).containsAll(listOf("我的应用", "编辑", "物业服务", "智能门禁", "社区生活", "开门", "云对讲")))
        val root = page.requireActivity().window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target/screens/apps.png").apply { parentFile!!.mkdirs() }.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }

        tap(page.requireView(), "云对讲") // closed in C102
        until { toast() == "当前小区未开通此服务" }
    }

    @Test
    fun editorAddsUpToSevenRemovesOneAndSaves() {
        val editor = Robolectric.buildActivity(EditAppActivity::class.java).setup().get()
        val root = editor.window.decorView
        until { names(root).contains("社区生活") }
        // my apps at first: 开门, 物业缴费, 报事报修, 物业电话
        listOf("访客通行", "人脸录入", "社区公告").forEach { tap(root, it) }
        tap(root, "邻里活动")
        assertEquals("最多添加7个应用", toast())
        assertEquals(1, names(root).count { it == "邻里活动" })

        (texts(root).first { it.text == "物业缴费" }.parent as View).performClick() // remove from my apps
        editor.findViewById<View>(R.id.save).performClick()
        until { editor.isFinishing }

        val saved = listOf("menu_kaimeng", "A02", "A03", "A04", "A06", "A07")
        assertEquals(saved, PageLoader.favoriteIds())
        PageLoader.reset()
        val page = openAppsTab()
        assertEquals(saved, page.vm.myApps!!.map { it.applicationId })
    }
}
