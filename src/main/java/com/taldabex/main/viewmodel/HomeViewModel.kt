/*
 * Drives the home screen: it works out which tenant and community the user is in, switches the
 * session to that tenant, then loads the menu, the home sections and paged goods. The usual chain
 * is checkNameList, then loadCommunityList when there is exactly one name entry, then
 * onCommunitiesLoaded or switchTenant, and finally loadHome. switchTenant is guarded by
 * lastTenantKey and isRequesting, so a repeated switch to the same tenant only reloads the page.
 * Home sections live in the shared items list, deduplicated by code and ordered by index through
 * addItemsSorted; applyHomeData feeds that list and refreshAdapter hands it to the adapter.
 * Results reach the view through LiveData fields, eventLiveData events and observable fields, and
 * app tiles open through openAppItem after a per-community check.
 */
package com.taldabex.main.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.base.event.RefreshEvent
import app.core.common.session.ActionGuard
import app.common.util.PageEventTracker
import app.shared.common.util.AnalyticsReporter
import app.common.util.ToastUtils2
import app.core.home.community.CommunityHelper
import app.main.holder.CallSheetHelper
import app.main.callback.AppDataCallback
import app.main.callback.PageLoader
import home.repository.HomeRepository
import app.core.home.tab.TabHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.livebus.LiveBus
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.commonlib.bean.NameBean
import com.taldabex.commonlib.bean.PropertyData
import com.taldabex.commonlib.bean.PropertyDataItem
import com.taldabex.commonlib.entity.Community
import com.taldabex.commonlib.entity.CommunityList
import com.taldabex.commonlib.entity.LoginData
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.statistics.QDStatistics
import com.taldabex.main.R
import com.taldabex.main.adapter.HomeAdapter
import com.taldabex.main.adapter.HomeBannerInnerAdapter
import com.taldabex.main.entity.ActiveItemListBean
import com.taldabex.main.entity.AppData
import com.taldabex.main.entity.AppDataItem
import com.taldabex.main.entity.BannerItemBean
import com.taldabex.main.entity.CategoryBean
import com.taldabex.main.entity.CategoryItemBean
import com.taldabex.main.entity.FunctionBean
import com.taldabex.main.entity.FunctionContent
import com.taldabex.main.entity.GoodsBean
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.entity.HomeData
import com.taldabex.main.entity.HomeGoodsBean
import com.taldabex.main.entity.HomeGoodsItemBean
import com.taldabex.main.entity.NoticeDetailBean
import com.taldabex.main.entity.NoticeDetailDTO
import com.taldabex.main.entity.PropertyBean
import com.taldabex.qdui.dialog.actionsheet.QDBottomSheet

/**
 * Holds screen state and the adapters together; the adapters are assigned from outside and every
 * adapter call is null-safe, so a load that finishes before they are attached only updates the
 * lists.
 */
class HomeViewModel : BaseViewModel<HomeRepository>() {
    var bannerAdapter: HomeBannerInnerAdapter? = null
    var adapter: HomeAdapter? = null
    private var bottomSheet: QDBottomSheet? = null
    /**
     * Next page to request; it is reset to 0 on refresh and advanced by loadGoods only when the
     * server reports more pages.
     */
    var page: Int = 0
    /**
     * Category filter of the last goods request, reused by refreshGoods so paging stays within the
     * same category.
     */
    var filterKey: String? = null

    /**
     * With refresh=false this fetches the page left in page by the last successful load, so
     * repeated calls walk through the pages in order.
     */
    fun refreshGoods(refresh: Boolean) {
        if (refresh) {
            page = 0
        }

        loadGoods(page, filterKey)
    }

    fun loadGoods(pageNum: Int, partSystemIds: String?) {
        // Both fields are stored before the request, so refreshGoods repeats this exact query even
        // when it fails.
        filterKey = partSystemIds
        page = pageNum
        repository.getGoodsList(pageNum, ActionGuard.communityId(), partSystemIds) {
            returnResult ->
            when (returnResult) {
                // 成功
                is ApiResult.Success -> {
                    val goodsBean = returnResult.data as HomeGoodsBean
                    val bean = goodsBean.records.toMutableList()
                    // Uses the page field as it is when the response arrives, which is the
                    // requested page unless another loadGoods changed it in between.
                    adapter?.updateGoods(page, bean, partSystemIds)
                    // Example: current 1 of pages 3 moves page to 1 and posts 0 so more can load;
                    // current 3 of pages 3 leaves page unchanged and posts 2 for the last page.
                    if (goodsBean.current < goodsBean.pages) {
                        page += 1
                        pageState.postValue(0)
                    } else {
                        pageState.postValue(2)
                    }
                }
                is ApiResult.Failure -> {
                    ToastUtils2.show(returnResult.errorMsg)
                    // State 1 marks a failed load; page is left as it was, so the same page can be
                    // requested again.
                    pageState.postValue(1)
                }
            }
        }
    }

    /**
     * Tenant key of the latest switch attempt; it is cleared on failure so the same tenant can be
     * tried again.
     */
    var lastTenantKey = ""
    /**
     * True while a tenant switch request is in flight; during that time switchTenant drops calls
     * for the same tenant instead of loading home twice.
     */
    var isRequesting = false
    fun loadHome(){
        if (!ActionGuard.isVisitor()) {
            // When signed in, isNew=true makes openAppItem only record the binding result
            // through markBound; it never navigates.
            openAppItem(
                ActivityUtils.getTopActivity(),
                AppDataItem(applicationId = "menu_kaimeng"),
                true
            )
            // The unread-message badge is fetched only for signed-in users; visitors keep
            // visibility at its current value.
            loadEntryVisibility()
        }

        // One loading indicator covers both the menu and the home requests; each of their
        // callbacks hides it, whichever returns first.
        showLoading()
        // Items are cleared before the menu and home data come back, so addItemsSorted rebuilds
        // the list from scratch on every home load; the adapter is told at once, so no scroll in
        // between reads rows that are gone.
        items.clear()
        adapter?.notifyDataSetChanged()
        // The menu is delivered through menuData, independently of the home request below, so
        // neither waits for the other.
        loadMenu()
        // 请求 home, 请求 商品
        repository.getHomeList(
            ActionGuard.communityId(),
            ActionGuard.tenantId()
        ) {
                returnResult ->
            hideLoading()
            when (returnResult) {
                // 成功
                is ApiResult.Success -> {
                    // Each successful home load reloads goods from page 0 with an empty filter,
                    // which also resets page and filterKey.
                    loadGoods(0, "")
                    val homeData = returnResult.data as HomeData
                    // Event 5 carries the home data to observers; this method does not call
                    // applyHomeData itself.
                    eventLiveData.value = RefreshEvent(5, homeData)
                }
                is ApiResult.Failure -> {
                    ToastUtils2.show(returnResult.errorMsg)
                }
            }
        }
        // Door data is refreshed right after the home request is sent, not after it returns.
        if (!ActionGuard.isVisitor()) {
            ServiceHelper.getDoorService().refreshData()
        }
    }

    /**
     * Goods paging state set by loadGoods: 0 means more pages, 1 a failed load, 2 the last page
     * reached.
     */
    var pageState = MutableLiveData<Int>()

    var title = MutableLiveData("")

    var showEmpty = MutableLiveData<Boolean>()
    var showError = MutableLiveData<Boolean>()
    /**
     * Set true when checkNameList finds no tenant or no name entries; nothing in this class sets
     * it back to false.
     */
    var noCommunity = false
    /**
     * Fetches the user's communities; when the list is empty or the call fails, it falls back to
     * the tenant and community already saved in the session, and shows the empty state only when
     * either of them is missing.
     */
    fun loadCommunityList() {
        showLoading()
        repository.getTenantList { returnResult ->
            hideLoading()
            when (returnResult) {
                // 成功
                is ApiResult.Success -> {
                    var communityList = returnResult.data as? CommunityList
                    if (communityList?.records.isNullOrEmpty()) {
                        //自动切换租户和小区
                        if (ActionGuard.tenantId().isNullOrEmpty() || ActionGuard.communityId().isNullOrEmpty()) {
                            showEmpty.value = true
                        } else {
                            switchTenant(
                                ActionGuard.tenantId().toString(),
                                ActionGuard.communityId()
                            )
                        }
                    } else{
                        // The records are non-null here because isNullOrEmpty returned false for
                        // them.
                        onCommunitiesLoaded(communityList!!.records)
                    }
                }
                is ApiResult.Failure -> {
                    if (!ActionGuard.tenantId()
                            .isNullOrEmpty() && !ActionGuard.communityId().isNullOrEmpty()
                    ) {
                        //自动切换租户和小区
                        switchTenant(ActionGuard.tenantId().toString(), ActionGuard.communityId())
                    } else {
                        showEmpty.value = true
                    }
                }
            }
        }
    }

    /**
     * Switches the session to tenantKey and reloads home in every outcome. Example: two calls for
     * tenant A while the first is pending, and the second sees the same key with isRequesting true
     * and returns without doing anything; a call after the first has finished just runs loadHome.
     */
    private fun switchTenant(tenantKey: String, communityId: String?) {
        // 同一租户不重复切换
        if (tenantKey == lastTenantKey) {
            if (!isRequesting) {
                loadHome()
            }
            return
        }
        // The flags are set before the request so that a call arriving during the round trip sees
        // them.
        isRequesting = true
        lastTenantKey = tenantKey
        repository.tenantSwitch(tenantKey) {
            when (it) {
                is ApiResult.Success -> {
                    // 处理切换租户成功
                    ActionGuard.saveTenantKey(communityId)
                    var loginData: LoginData = it.data as LoginData
                    // User data, tenant id, community id and the refresh broadcast are updated
                    // only when the response carries a non-empty auth; otherwise the session keeps
                    // its previous user.
                    if (!loginData.auth.isNullOrEmpty()) {
                        ActionGuard.saveUser(loginData)
                        ActionGuard.setTenantId(loginData.tenantId)
                        // The session names the tenant's default community; the one being switched to stays current.
                        communityId?.let { id -> ActionGuard.setCommunityId(id) }
                        // Pages listening on this LiveBus key reload after the switch; the posted
                        // value itself is empty.
                        LiveBus.get().with("com.taldabex.owner_switch_tenant_refresh_page", String::class.java)
                            .value = ""
                    }
                    lastTenantKey = tenantKey
                    isRequesting = false

                    // Intercom, door access and the SIP account are registered again only when an
                    // account id exists, using credentials read from the freshly saved session.
                    if (!TextUtils.isEmpty(ActionGuard.accountId())) {
                        //切换租户后重新登录云对讲
                        ServiceHelper.getCloudTalkService().logout()
                        ServiceHelper.getCloudTalkService()
                            .login(ActionGuard.accountId().toString(), ActionGuard.cloudTalkSecret().toString())
                        //切换租户重新登录门禁
                        ServiceHelper.getDoorService()
                            .login(ActionGuard.accountId().toString(), ActionGuard.tenantId().toString())
                        repository.getSipAccount(ActionGuard.getUserId(), ActionGuard.getUserPhone())
                    }
                    repository.uploadToken()
                    // loadHome runs last so it reads the tenant and community ids saved above.
                    loadHome()
                }
                is ApiResult.Failure -> {
                    // 切换租户失败，也需要进行去查询首页
                    lastTenantKey = ""
                    isRequesting = false
                    loadHome()
                }
            }
        }
    }

    fun onCommunitiesLoaded(records: ArrayList<Community>?) {
        // The title becomes the names built by CommunityHelper; with null records it is set to
        // null.
        title.value = records?.let { CommunityHelper.communityNames(it) }
        // The tenant is switched only for a known tenant while signed in. Otherwise the home
        // page is loaded directly.
        if (!ActionGuard.tenantId().isNullOrEmpty() && !ActionGuard.isVisitor()) {
            switchTenant(ActionGuard.tenantId()!!, ActionGuard.communityId())
        } else
            loadHome()
    }


    /**
     * Subscribes to the app list from PageLoader; a null or empty list leaves menuData unchanged
     * but still hides the loading indicator.
     */
    fun loadMenu() {
        PageLoader.subscribe(object : AppDataCallback {
            override fun onAppsLoaded(appData: ArrayList<AppData>?) {
                hideLoading()
                if (!appData.isNullOrEmpty()) {
                    val allApps = PageLoader.buildAppItems(
                        appData,
                        PageLoader.favoriteIds()
                    )
                    // The more tile is appended after the favorites-aware app list, so it comes
                    // last.
                    allApps.add(PageLoader.moreItem())
                    val bean = FunctionBean(FunctionContent(allApps))
                    bean.code = "FUNC_LIST"
                    bean.name = "menu"
                    // Index 1 puts the menu first when it is sorted with the other home sections.
                    bean.index = 1
                    menuData.value = bean
                }
            }
        })
    }

    var menuData = MutableLiveData<FunctionBean>()
    val topIcon = ObservableField<Drawable>()
    var buttonText = ObservableField("按钮")
    /**
     * Ordered home sections shared by addItemsSorted, applyHomeData and refreshAdapter; loadHome
     * clears it before each reload.
     */
    val items: ArrayList<HomeBaseBean> = ArrayList()
    /**
     * Refilled by applyHomeData, which then notifies bannerAdapter.
     */
    val banners: ArrayList<BannerItemBean> = ArrayList()
    /**
     * Goods rows; applyHomeData wraps this list in the good_list section.
     */
    val goods: ArrayList<HomeGoodsItemBean> = ArrayList()

    /**
     * Orders home sections by ascending index; every element must be a HomeBaseBean, or the cast
     * throws ClassCastException.
     */
    class HomeBaseBeanComparator<T> :
        Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            val o1Index = (o1 as HomeBaseBean).index
            val o2Index = (o2 as HomeBaseBean).index
            return compareValues(o1Index, o2Index)
        }
    }

    // 刷新item
    @Synchronized
    fun addItemsSorted(vararg beans: HomeBaseBean) {
        // index : 1: menu 2: notice 5: active 6 category 7 good
        for (bean in beans) {
            // Sections are matched by code: a bean whose code already exists replaces every entry
            // with that code in place; otherwise it is appended.
            var isRepeat = false
            items.forEachIndexed { index, t ->
                if (bean.code.equals(t.code)) {
                    isRepeat = true
                    items[index] = bean
                }
            }
            if (!isRepeat)
                items.add(bean)
        }
        // Sorting by index afterwards restores the order. Example: items [menu 1, category 6] plus
        // notice 2 gives [menu, notice, category]. The sort is stable, so equal indexes keep their
        // insertion order.
        if (items.size > 1) {
            items.sortWith(HomeViewModel.HomeBaseBeanComparator())
        }
    }

    /**
     * Resolves the tenant's name entries. With more than one, the list is posted for the user to
     * pick; with exactly one, loading continues with loadCommunityList; with none, or with no
     * tenant, the empty state is shown.
     */
    fun checkNameList() {
        if (ActionGuard.tenantId().isNullOrEmpty()) {
            noCommunity = true
            showEmpty.value = true
            return
        }
        repository.getNameList(ActionGuard.tenantId()) {
            if (it is List<*> && it.isNotEmpty()) {
                for (item in it) {
                    if (item is NameBean) {
                        // 未带租户的补上当前租户
                        if (item.tenantId.isNullOrEmpty()) {
                            // Entries without a tenant id get the current tenant, so a later
                            // selection carries one.
                            item.tenantId = ActionGuard.tenantId()
                        }
                    }
                }
                if (it.size > 1) {
                    AnalyticsReporter.openNameSelection("from_type_login")
                    // The selection screen receives the entries through this LiveBus key; no
                    // community loading happens on this path.
                    LiveBus.get().with("key_select_name_data_list", List::class.java).value = it
                } else if (it.size == 1) {
                    loadCommunityList()
                } else {
                    noCommunity = true
                    showEmpty.value = true
                }
            } else {
                noCommunity = true
                showEmpty.value = true
            }
        }
    }

    // 刷新数据
    fun refreshAdapter() {
        // Passes the shared items list itself, then syncs TabHelper with the same list before
        // redrawing.
        adapter?.setNewInstance(items)
        TabHelper.sync(items)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the home sections from one HomeData and merges them into items by code. Sections
     * absent from data (property, promotion, active list) are not removed, so rows from an earlier
     * call stay unless items was cleared first, as loadHome does.
     */
    @Synchronized
    fun applyHomeData(data: HomeData) {
        CallSheetHelper.setMkHomeUrl(data.mkHomeUrl)

        //banner
        banners.clear()
        data.bannerList?.let {
            banners.addAll(it)
        }
        bannerAdapter?.notifyDataSetChanged()
        // 公告
        var notice: HomeBaseBean
        if (data.noticeDetailList.isNullOrEmpty()) {
            val noticeDetailData = ArrayList<NoticeDetailDTO>()
            // With no notices, the row still appears with one fixed-text entry, so the notice
            // section is never dropped.
            noticeDetailData.add(NoticeDetailDTO(null, "", 0L, "暂无公告"))
            notice = NoticeDetailBean(noticeDetailData)
        } else {
            notice = NoticeDetailBean(data.noticeDetailList)
        }
        notice.code = "notice"
        notice.index = 2

        // 物业信息
        var property: HomeBaseBean? = null
        if (!data.roomCommunityDTO.isNullOrEmpty()) {
            // The property row uses index 3; the first room community supplies the name for the
            // call sheet's property data, and with no room communities that data is reset to null.
            property = PropertyBean(data.roomCommunityDTO).also { it.code = "property"; it.index = 3 }
            val manageOffice = PropertyData();
            val roomCommunity = data.roomCommunityDTO.get(0);
            manageOffice.add(PropertyDataItem("", roomCommunity?.communityName, data.roomCommunityDTO))
            CallSheetHelper.setPropertyData(manageOffice)
        } else {
            CallSheetHelper.setPropertyData(null)
        }

        // active_list
        var bean: HomeBaseBean? = null
        if(!data.activeList.isNullOrEmpty()) {
            bean = ActiveItemListBean(data.activeList)
            bean.code = "active_list"
            bean.index = 5
        }

        // category_list
        val types = ArrayList<CategoryItemBean>()
        data.categoryList?.let { types.addAll(it) }
        var name = "热门";
        // A fixed first category with an empty id is prepended, so the category row has at least
        // one entry even when categoryList is null.
        types.add(0, CategoryItemBean("",  name, true))
        var categoryListBean : HomeBaseBean = CategoryBean(types)
        categoryListBean.code = "category_list"
        categoryListBean.index = 6

        // good_list
        var goodsListBean : HomeBaseBean = GoodsBean(goods)
        goodsListBean.code = "good_list"
        goodsListBean.index = 7

        // Both branches give the same final order, since addItemsSorted sorts after every call.
        if (bean != null) {
            addItemsSorted(notice, bean, categoryListBean, goodsListBean)
        } else {
            addItemsSorted(notice)
            addItemsSorted(categoryListBean)
            addItemsSorted(goodsListBean)
        }
        // The property row and the promotion, when the community has them, sit after the notice.
        val promotions = data.billPrefrenceDTO?.also { it.code = "active_prepaid"; it.index = 4 }
        listOfNotNull(property, promotions).forEach { addItemsSorted(it) }
        adapter?.notifyDataSetChanged()
    }

    /**
     * The title changes at once; home reloads only after switchTenant has run.
     */
    fun selectCommunity(tenant: Community) {
        title.value = tenant.communityName
        switchTenant(tenant.tenantId.toString(), tenant.communityId.toString())
    }


    /********* 点击 APP 事件的处理*********/
    fun openAppItem(context: Context, appDataItem: AppDataItem, isNew: Boolean = false) {
        // This route opens the call sheet locally, without any server check.
        if ("WDGJ_231110" == appDataItem.skipRoute) {
            CallSheetHelper.showCallSheet(context)
            return
        }

        // applicationId -1 is routed straight away with a false flag and reported as an all-icons
        // click, skipping the per-community check.
        if ("-1" == appDataItem.applicationId) {
            RouterByUrl.goToForRouterTest(context, appDataItem.skipType?.toString() ?: "", appDataItem.skipRoute
                ?: "", false) {

            }
            val map = HashMap<String, Any>()
            map["click_position"] = "click_icon_all"
            map["click_page"] = "index"
            QDStatistics.reportEvents("click_event", map)
            return
        }
        showLoading()

        // Asks the server whether the app is enabled for the current community; isNew turns the
        // outcome into markBound(true or false) instead of navigating or showing a toast.
        repository.checkApplication(appDataItem.applicationId, ActionGuard.communityId()) {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    if (it.data == true) {
                        if (isNew) {
                            ActionGuard.markBound(true)
                        } else {
                            val params = appDataItem.skipType?.toString()
                            // The last argument is true only when bindingHouseAuth is "2" and the
                            // user has house auth.
                            RouterByUrl.goToForRouterTest(
                                context,
                                params
                                    ?: "", appDataItem.skipRoute
                                    ?: "", ("2" ==
                                        appDataItem.bindingHouseAuth && ActionGuard.hasHouseAuth())) {
                            }
                        }

                    } else {
                        if (isNew) {
                            ActionGuard.markBound(false)
                        } else {
                            ToastUtils2.show("当前小区未开通此服务")
                        }
                    }
                }
                is ApiResult.Failure -> {
                    if (isNew) {
                        ActionGuard.markBound(false)
                    } else {
                        ToastUtils2.show(it.errorMsg)
                    }
                }
            }
        }
    }

    /**
     * Runs handleCommunityClick and the tracking call inside ActionGuard.guard, which decides
     * whether they run.
     */
    fun onChangeProjectClick(view: View) {
        ActionGuard.guard {
            handleCommunityClick(view)
            //切换项目点击
            PageEventTracker.track(
                "qd_change_project_click"
            )
        }

    }
     // 物业点击
    private fun handleCommunityClick(view: View) {
        // Visitors and users with house auth go to city selection with the saved city; others go
        // to the community switch screen, whose cast requires view.context to be an Activity.
        if (ActionGuard.isVisitor() || ActionGuard.hasHouseAuth()) {
            val cityInfo = ActionGuard.cityInfo()
            AnalyticsReporter.switchCommunity(
                cityInfo?.cityId,
                cityInfo?.cityName,
                "from_type_change_community_only"
            )
            ARouter.getInstance().build("/certification/SelectCityActivity").withString("cityId", cityInfo?.cityId)
                .withString("cityName", cityInfo?.cityName).withString("fromType", "from_type_change_community_only").navigation(view.context)
        } else {
            AnalyticsReporter.reportBack()
            ARouter.getInstance().build("/main/ChangeCommunityActivity").navigation(view.context)
            (view.context as Activity).overridePendingTransition(
                R.anim.qd_activity_up,
                R.anim.qd_activity_down_old
            )
        }
        //数数点
        // 首页物业点击
        val map = HashMap<String, Any>()
        // The click is reported on both paths.
        map["click_position"] = "click_community"
        map["click_page"] = "index"
        QDStatistics.reportEvents("click_event", map)
    }

    /**
     * Visibility of the message entry, GONE until loadEntryVisibility sees a positive unread
     * count.
     */
    var visibility = ObservableInt(View.GONE)
    /**
     * Only reports the click to analytics; nothing in this method opens the message center.
     */
    fun onMessageCenterClick(view: View) {

        AnalyticsReporter.trackMessageCenter()
        //数数点
        val map = HashMap<String, Any>()
        map["click_position"] = "click_message_center"
        map["click_page"] = "index"
        QDStatistics.reportEvents("click_event", map)
    }

    /**
     * Event 7 is posted with the raw result, success or failure, for observers to handle.
     */
    fun loadPropertyInfo(lat : String?,lng : String?) {
        showLoading()
        repository.queryCommunityByLat(lat,lng) {
            hideLoading()
            eventLiveData.value = RefreshEvent(7, it)
        }
    }

    /**
     * 请求通知数量
     */
    fun loadUnreadCount() {
        // The result goes only to LogErrorCallback, which logs and updates no state.
        repository.getCurrentUserUnreadCountNew(LogErrorCallback)
    }

    /**
     * 根据未读数量控制显示
     */
    fun loadEntryVisibility() {
        // The data is parsed as a String count: 3 sets VISIBLE and 0 sets GONE, while non-numeric
        // data or a failure leaves visibility unchanged.
        repository.getCurrentUserUnreadCount { returnResult ->
            when (returnResult) {
                is ApiResult.Success -> {
                    try {
                        //有未读消息
                        val count = (returnResult.data as String).toInt()
                        visibility.set(if (count > 0) View.VISIBLE else View.GONE)
                    } catch (e: Exception) {
                    }
                }
                is ApiResult.Failure -> {
                }
            }
        }
    }

    /**
     * Shared callback that only logs, either on failure or when successful data is not a String.
     */
    private object LogErrorCallback : (ApiResult<*>?) -> Unit {
        override fun invoke(result: ApiResult<*>?) {
            when (result) {
                is ApiResult.Success -> {
                    try {
                        val flag = result.data as String
                    } catch (e: Exception) {
                        Log.i("y76", "error--")
                    }
                }
                is ApiResult.Failure -> {
                    Log.i("y76", "error")
                }
                null -> {
                }
            }
        }
    }
}
