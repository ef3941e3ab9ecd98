/*
 * Tests the certification pickers against the stub backend. Each test starts BackendStub, clears
 * the session and the default preferences, and opens SelectCityActivity for an area in
 * change-community mode. projects() polls until the project adapter holds rows or shows its empty
 * view, then renders each row as letter:name, so one list comparison checks both grouping and
 * order. The tests cover grouping under letters with the current or located community on top, the
 * demo project appearing only in project mode, the empty view, and role codes on the role page.
 */
package com.taldabex.owner.certification

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.core.common.session.ActionGuard
import backend.BackendStub
import com.blankj.utilcode.util.SPUtils
import com.taldabex.commonlib.bean.ProjectBean
import com.taldabex.commonlib.entity.Community
import com.taldabex.owner.certification.activity.SelectCityActivity
import com.taldabex.owner.certification.activity.SelectRoleActivity
import com.taldabex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The certification pickers against the backend stand-in (data in stubs/backend). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelectProjectTest {

    @Before
    fun setUp() {
        BackendStub.startForAllHosts()
        BackendStub.reset()
        ActionGuard.clear()
        // Clearing the default preferences turns project mode off and leaves no current community
        // unless a test sets one.
        SPUtils.getInstance().clear()
    }

    private fun open(area: String): SelectCityActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectCityActivity::class.java)
            .putExtra("cityId", area).putExtra("cityName", "北京市").putExtra("fromType", "from_type_change_community_only")
        return Robolectric.buildActivity(SelectCityActivity::class.java, intent).setup().get()
    }

    /**
     * Polls the main looper for up to 10 seconds. An empty area shows the empty view instead of
     * rows, so that ends the wait too.
     */
    private fun SelectCityActivity.projects(): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.projectAdapter.data.isEmpty() && !viewModel.projectAdapter.hasEmptyView()) {
            check(System.currentTimeMillis() < end) { "no project list" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // A header row carries its label in firstLetter, such as 当前社区, so it renders as
        // label:name.
        return viewModel.projectAdapter.data.map { (it as ProjectBean).let { p -> "${p.firstLetter}:${p.communityName}" } }
    }

    @Test
    fun areaProjectsUnderTheirLettersCurrentFirstDemoOnlyInProjectMode() {
        ActionGuard.setCommunity(Community("C102", "月亮湾", "T1", "110100", "北京市"))
        val page = open("110100")
        // The current community 月亮湾 heads the list and also appears again under Y. Letters run B
        // then Y.
        assertEquals(listOf("当前社区:月亮湾", "B:碧水苑", "Y:阳光花园", "Y:月亮湾"), page.projects())
        // The letter index holds only the real letters, not the header label.
        assertEquals(listOf("B", "Y"), page.viewModel.getLetterArray()!!.toList())
        SPUtils.getInstance().put("key_project_mode_switch", true)
        // Project mode adds 演示小区 to the end of group Y.
        assertEquals(listOf("当前社区:月亮湾", "B:碧水苑", "Y:阳光花园", "Y:月亮湾", "Y:演示小区"), open("110100").projects())
    }

    @Test
    fun locatedCommunityArrivingFirstWithoutCurrentOneIsTheFirstRow() {
        val page = open("999999")
        // Area 999999 has no projects. Waiting for its empty view lets the page settle before the
        // loads below.
        page.projects()
        // The located community is asked for first, with longitude and then latitude as arguments.
        page.viewModel.loadLocatedCommunity("116.46", "39.92")
        waitFor("the located community") { page.viewModel.selectedProject != null }
        page.viewModel.loadProjectsByArea("110100")
        waitFor("the area list") { page.viewModel.projectAdapter.data.isNotEmpty() }
        // With no current community set, the located community that arrived first heads the area
        // list under its own label.
        assertEquals(listOf("定位社区:碧水苑", "B:碧水苑", "Y:阳光花园", "Y:月亮湾"), page.projects())
    }

    @Test
    fun areaWithoutProjectsShowsTheEmptyView() {
        val page = open("999999")
        assertEquals(emptyList<String>(), page.projects())
        // The empty view's first child is the TextView with the no-data text.
        assertEquals("暂无数据", (page.viewModel.projectAdapter.emptyLayout!!.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun memberRowGivesRoleTwo() {
        val page = Robolectric.buildActivity(SelectRoleActivity::class.java).setup().get()
        page.binding.roleMember.performClick()
        // Member gives role 2; other gives role 4.
        assertEquals(2, page.viewModel.roleLiveData.value)
        page.binding.roleOther.performClick()
        assertEquals(4, page.viewModel.roleLiveData.value)
    }
}
