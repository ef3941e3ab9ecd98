/*
 * Drives the home tab end to end under Robolectric against the BackendStub data. Each test resets
 * the app and the page loader, then either signs in or stays a visitor, and attaches a
 * HomeFragment to a bare FragmentActivity. It waits until the view model and the nested lists show
 * the expected data, then taps views and checks started intents, toasts, dialogs and the session
 * community. The extension helpers turn the fragment into queries: the current goods, a wait for a
 * fully loaded home, inner lists found by id, and a tap on a menu app. Loads are asynchronous, so
 * most checks sit behind waitFor, and tap-guard windows are passed by idling the main looper.
 */
package com.taldabex.main.fragment

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.common.session.ActionGuard
import app.main.callback.PageLoader
import com.blankj.utilcode.util.SPUtils
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.taldabex.freshApp
import com.taldabex.main.R
import com.taldabex.main.activity.ActiveListActivity
import com.taldabex.main.activity.AppActivity
import com.taldabex.main.activity.ChangeCommunityActivity
import com.taldabex.main.api.QdMainServiceCreator
import com.taldabex.main.request.SaveMineAppReq
import com.taldabex.owner.certification.activity.SelectCityActivity
import com.taldabex.qdui.banner.QDBanner
import com.taldabex.qdui.dialog.actionsheet.QDBottomSheet
import com.taldabex.screenshot
import com.taldabex.signIn
import com.taldabex.textViews
import com.taldabex.toastText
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The home page and switching community against the backend stand-in (data in stubs/backend). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class HomeFragmentTest {

    @Before
    fun setUp() {
        // Runs before each test so that paging state and app state from an earlier test do not
        // carry over. The visitor tests below sign no one in and still expect visitor behaviour.
        freshApp()
        PageLoader.reset()
    }

    private fun home(): HomeFragment {
        val fragment = HomeFragment()
        // setup() brings the host activity to resumed before the fragment is added, and commitNow
        // adds it synchronously, so the fragment's binding and vm can be used as soon as home
        // returns.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Reads the goods held by the adapter's goods provider. This is the list that the category
     * filter and the paging checks count.
     */
    private fun HomeFragment.goods() = vm.adapter!!.getGoodsProvider().goodsList

    /**
     * Waits for three things: the title has switched to the community, both the FUNC_LIST row and
     * the good_list row exist, and goods have arrived. Pass withGoods = false when the goods list
     * may stay empty, as the visitor tests and the 碧水苑 tests do.
     */
    private fun HomeFragment.loaded(title: String, withGoods: Boolean = true) = waitFor("home of $title") {
        vm.title.value == title && vm.items.any { it.code == "FUNC_LIST" } &&
            vm.items.any { it.code == "good_list" } && (goods().isNotEmpty() || !withGoods)
    }

    /**
     * Inner lists such as rv_category and rlv_menu live inside rows of the home RecyclerView.
     * findViewById finds them only after that row has been bound, which is why the tests wait for
     * a row before calling this.
     */
    private fun HomeFragment.nested(id: Int): RecyclerView = binding.recyclerView.findViewById(id)

    /**
     * Clicks ll_item_menu inside the view holder, not the item view itself. The holder at that
     * position must already be laid out, or the !! throws.
     */
    private fun HomeFragment.tapMenuApp(position: Int) =
        nested(R.id.rlv_menu).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll_item_menu).performClick()

    /**
     * Collects the displayed text of every TextView under view, in the order textViews returns
     * them.
     */
    private fun texts(view: View): List<String> = textViews(view).map { it.text.toString() }

    @Test
    fun signedInHomeShowsItsRowsPagesGoodsAndFiltersByCategory() {
        signIn("13800000001")
        val f = home()
        f.loaded("阳光花园")
        // The exact row order of a signed-in home. The counts checked later, such as 7 rows,
        // depend on this list.
        assertEquals(listOf("FUNC_LIST", "notice", "property", "active_prepaid", "active_list", "category_list", "good_list"),
            f.vm.items.map { it.code })
        // Only the first page of goods is loaded at first, so there are 20 goods.
        assertEquals(20, f.goods().size)
        waitFor("rows drawn") { texts(f.requireActivity().window.decorView).containsAll(listOf("停水通知", "联系物业", "亲子运动会", "生鲜", "日用", "苹果1号")) }
        screenshot(f.requireActivity(), "home")

        // the third category (日用) shows only its goods
        f.nested(R.id.rv_category).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Clicking a category sets filterKey to that category's id and replaces the goods with its
        // 8 items.
        waitFor("日用") { f.vm.filterKey == "G2" && f.goods().size == 8 }
        assertEquals(listOf("洗衣液", "纸巾", "牙膏"), f.goods().take(3).map { it.goodsName })

        // the second category (生鲜, 45 goods): page 0 of it, then pulling up appends pages until no more
        f.nested(R.id.rv_category).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Switching category starts over from page 0 with the first 20 of the 45 goods.
        waitFor("生鲜 page 1") { f.vm.filterKey == "G1" && f.vm.pageState.value == 0 && f.goods().size == 20 }
        // Asks for the next page. The wait below also needs the refresh layout to be back at
        // RefreshState.None, so that the next autoLoadMore call is not dropped while a load is
        // still running.
        f.binding.refreshLayout.autoLoadMore(0, 1, 1f, false)
        waitFor("page 2") { f.goods().size == 40 && f.binding.refreshLayout.state == RefreshState.None }
        f.binding.refreshLayout.autoLoadMore(0, 1, 1f, false)
        // 45 goods arrive as 20 + 20 + 5. A pageState of 2 is the state in which the list reports
        // no more pages.
        waitFor("no more") { f.goods().size == 45 && f.vm.pageState.value == 2 && f.binding.refreshLayout.state == RefreshState.None }
        // Once no more pages remain, autoLoadMore refuses to start a load and returns false.
        assertFalse(f.binding.refreshLayout.autoLoadMore(0, 1, 1f, false))
        // The distinct count shows that no page was appended twice.
        assertEquals(45, f.goods().distinct().size)

        // pulling down reloads page one; the category row shows again when rebound
        f.binding.refreshLayout.autoRefresh(0, 1, 1f, false)
        // Pulling down clears the category filter (filterKey becomes "") and goes back to the
        // unfiltered first page of 20.
        waitFor("page one") { f.vm.filterKey == "" && f.goods().size == 20 }
        // Rebinding every row and then idling 100 ms lets layout run, so the category row can be
        // checked for being shown again.
        f.vm.adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(f.nested(R.id.rv_category).isShown)

        // a scroll of the home list while a reload is under way, then the home is back whole
        f.binding.recyclerView.scrollBy(0, 600)
        // Reloads while the list is scrolled away from the top, then scrolls back. The wait below
        // checks that the view model and the adapter both end with exactly 7 rows, with none lost
        // or doubled.
        f.vm.loadHome()
        f.binding.recyclerView.scrollBy(0, -600)
        waitFor("home back") { f.vm.items.size == 7 && f.goods().size == 20 && f.binding.recyclerView.adapter!!.itemCount == 7 }
    }

    @Test
    fun bannerTappedTwiceOpensOnceMenuAppOpensWhenTheServerAllowsItAndAllAppsWithoutAsking() {
        signIn("13800000001")
        val f = home()
        f.loaded("阳光花园")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The view holder of the first banner page. It exists only after the banner has bound its
        // pages.
        val banner = f.binding.qdBanner.pager.findViewHolderForAdapterPosition(0)!!.itemView
        banner.performClick()
        // The second click falls inside the tap guard. Exactly one activity start must come out,
        // which peekNextStartedActivity returning null confirms.
        banner.performClick()
        assertEquals("https://h5.example/activity/spring", app.nextStartedActivity.dataString)
        assertEquals(null, app.peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the tap guard's window
        waitFor("menu") { f.nested(R.id.rlv_menu).findViewHolderForAdapterPosition(1) != null }
        // Finds the menu position of app A01, whose opening depends on the server allowing it.
        // This is why the check below waits for the start.
        f.tapMenuApp(f.vm.menuData.value!!.content!!.menuList!!.indexOfFirst { it.applicationId == "A01" })
        waitFor("the pay page") { app.peekNextStartedActivity() != null }
        assertEquals("https://h5.example/pay", app.nextStartedActivity.dataString)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The app with id -1 opens AppActivity at once. The assertion right after the tap has no
        // wait, so this start must happen synchronously.
        f.tapMenuApp(f.vm.menuData.value!!.content!!.menuList!!.indexOfFirst { it.applicationId == "-1" })
        assertEquals(AppActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun noticeTapOpensItsPage() {
        signIn("13800000001")
        val f = home()
        f.loaded("阳光花园")
        val notices = f.binding.recyclerView.findViewById<QDBanner>(R.id.qd_banner_notice).pager
        // A lambda, so the notice title is searched again on each call as the banner pages are
        // rebound.
        val title = { textViews(notices).firstOrNull { it.text == "电梯维保通知" } }
        waitFor("电梯维保通知 shown") { title() != null }
        // Clicks the whole banner page that holds the title, not the TextView, so the page's own
        // click handler runs.
        notices.findContainingItemView(title()!!)!!.performClick()
        assertEquals("https://h5.example/notice/2", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun activitiesCellOpensTheCommunityActivityListAndACommunityWithoutActivitiesShowsNoData() {
        signIn("13800000001")
        val f = home()
        f.loaded("阳光花园")
        // The more-activities cell in the activities row. It must open the activity list for the
        // current community.
        f.binding.recyclerView.findViewById<View>(R.id.cell_active_more).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ActiveListActivity::class.java.name, intent.component!!.className)
        // Builds a new ActiveListActivity from the same intent each time. It waits until the
        // non-empty texts are exactly the back label and the title followed by the given rows.
        fun shown(title: String, vararg rows: String) = Robolectric.buildActivity(ActiveListActivity::class.java, intent).setup().get()
            .also { page -> waitFor("$title: ${rows.toList()}") { texts(page.window.decorView).filter { it.isNotEmpty() } == listOf("返回", "社区活动") + rows } }
        screenshot(shown("阳光花园", "亲子运动会", "旧物交换"), "active_list")
        // Changing the session community before the second build makes the same intent load C102's
        // activities, which are empty.
        ActionGuard.setCommunityId("C102")
        val empty = shown("月亮湾", "暂无数据")
        // The title bar's back view finishes the page.
        empty.titleBar.backView.performClick()
        assertTrue(empty.isFinishing)
    }

    @Test
    fun propertyConnectAndThePhoneAppShowTheNumbersAndAGoodsTapOpensItsPage() {
        signIn("13800000001")
        val f = home()
        f.loaded("阳光花园")
        // A lambda, so the connect button is looked up again after the property row is rebound.
        val connect = { f.binding.recyclerView.findViewById<View>(R.id.bt_connect) }
        // Waits for the property row, at least one goods item and more than three menu items, so
        // every view tapped below exists.
        waitFor("rows drawn") { connect() != null && f.nested(R.id.rv_goods).childCount > 0 && f.nested(R.id.rlv_menu).childCount > 3 }
        // Waits for a showing QDBottomSheet, checks that exactly one view holds the property
        // number, then dismisses it. After the dismiss, isShowing is false, so the next call's
        // wait passes only once a new sheet appears.
        fun sheetShowsTheNumbers() {
            waitFor("sheet") { (ShadowDialog.getLatestDialog() as? QDBottomSheet)?.isShowing == true }
            val rows = ArrayList<View>()
            ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(rows, "010-88880001", View.FIND_VIEWS_WITH_TEXT)
            assertEquals(1, rows.size)
            ShadowDialog.getLatestDialog().dismiss()
        }
        connect().performClick()
        sheetShowsTheNumbers()
        // The menu app whose skipRoute is WDGJ_231110 must open the same number sheet as the
        // connect button.
        f.tapMenuApp(f.vm.menuData.value!!.content!!.menuList!!.indexOfFirst { it.skipRoute == "WDGJ_231110" })
        sheetShowsTheNumbers()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the tap guard's window
        // The first goods item is G1-1, so its page URL ends in goods/G1-1.
        f.nested(R.id.rv_goods).getChildAt(0).performClick()
        assertEquals("https://h5.example/goods/G1-1", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun communityWithoutNoticesShowsPlaceholderAndRefusesClosedApp() {
        signIn("13800000001")
        // The community is chosen and the user's app list is saved straight to the server before
        // the fragment exists. The home therefore loads C102 with that menu, whose first item the
        // test taps.
        ActionGuard.setCommunityId("C102")
        runBlocking { QdMainServiceCreator.qdAries.saveMyApps(SaveMineAppReq(arrayListOf("A05", "A01"), 31)) }
        val f = home()
        f.loaded("月亮湾")
        waitFor("notice placeholder") { texts(f.binding.recyclerView).contains("暂无公告") }
        waitFor("menu") { f.nested(R.id.rlv_menu).findViewHolderForAdapterPosition(0) != null }
        f.tapMenuApp(0)
        // The refusal comes as a toast rather than a started page.
        waitFor("the refusal") { toastText() == "当前小区未开通此服务" }
    }

    @Test
    fun visitorWithoutLocationLoadsTheCommunityNearTheFallbackAndATitleTapOpensThePickerOnce() {
        // no location permission, so no fix: the fixed coordinates 39.56/116.20 are nearest to 碧水苑
        val f = home()
        f.loaded("碧水苑", false)
        // With no location fix, the visitor's session takes the community id of the nearest
        // community, C103.
        assertEquals("C103", ActionGuard.communityId())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Clears the starts from the home load, so the next start seen is the title tap's.
        app.clearNextStartedActivities()
        f.binding.tvCommunity.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // One title tap must start the city picker exactly once, which the null peek below
        // confirms.
        assertEquals(SelectCityActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(null, app.peekNextStartedActivity())
    }

    @Test
    fun signedInWithoutCommunitiesEndsTheLoadingAtTheEmptyState() {
        // This account has no communities.
        signIn("13800000002")
        val f = home()
        // The empty state must also clear the loading flag, not leave the spinner running.
        waitFor("the empty state") { f.vm.showEmpty.value == true }
        assertEquals(false, f.vm.loading.value)
    }

    @Test
    fun visitorLocatedAtADemoCommunityLandsInARealOne() {
        // Grants the location permission and feeds a fix at the demo community's coordinates. The
        // visitor must still land in C101, not in the demo community.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.921; longitude = 116.461 } // 演示小区
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(location)
        home().loaded("阳光花园", false)
        assertEquals("C101", ActionGuard.communityId())
    }

    @Test
    fun titleWithoutDoorAccessOpensSwitchListThatHidesDemoCommunitiesUntilProjectModeAndPickSwitchesHome() {
        signIn("13800000001")
        ActionGuard.setCommunityId("C103") // refuses menu_kaimeng: not bound to a house there
        val f = home()
        f.loaded("碧水苑", false)
        // Waits until the door-app check has stored house_auth in the user preferences. This way
        // the title tap takes the no-door-access path instead of running before the check
        // finishes.
        waitFor("the door app check") { SPUtils.getInstance("com.taldabex.owner_QD_USER").contains("house_auth") }
        f.binding.tvCommunity.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChangeCommunityActivity::class.java.name, intent.component!!.className)
        // Builds a new ChangeCommunityActivity from the same intent each time, so the project mode
        // preference set in between is read again.
        fun open() = Robolectric.buildActivity(ChangeCommunityActivity::class.java, intent).setup().get()
            .also { page -> waitFor("the tenant list") { page.viewModel.communities.isNotEmpty() } }
        val plain = open()
        assertEquals(listOf("阳光花园", "月亮湾", "碧水苑", "星河湾", "东方明珠苑"), plain.viewModel.communities.map { it.communityName })
        // Only the current community, C103, is checked.
        assertEquals(listOf(false, false, true, false, false), plain.viewModel.communities.map { it.checked })
        SPUtils.getInstance().put("key_project_mode_switch", true)
        // With project mode on, the hidden demo community is listed too: 6 rows instead of 5.
        val all = open()
        assertEquals(6, all.viewModel.communities.size)
        waitFor("rows") { all.binding.rvCommunity.findViewHolderForAdapterPosition(1) != null }
        // Picking the row at position 1 must finish the picker and switch the home to 月亮湾 (C102).
        all.binding.rvCommunity.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(all.isFinishing)
        f.loaded("月亮湾")
        assertEquals("C102", ActionGuard.communityId())
    }

    @Test
    fun switchListThatFailsOffersARetryThatLoadsIt() {
        // Opened while signed out, so loading the list fails and the retry text is shown.
        val page = Robolectric.buildActivity(ChangeCommunityActivity::class.java).setup().get()
        val retry = ArrayList<View>()
        waitFor("the retry view") {
            // findViewsWithText appends to retry, and the loop repeats until at least one view
            // with the retry text is found.
            page.window.decorView.findViewsWithText(retry, "加载失败，点击重试", View.FIND_VIEWS_WITH_TEXT)
            retry.isNotEmpty()
        }
        // Signs in before the retry, so the second load of the list succeeds.
        signIn("13800000001")
        retry.first().performClick()
        waitFor("the tenant list") { page.viewModel.communities.isNotEmpty() }
    }
}
