/*
 * Drives the home screen: it sets up a list, a banner and a pull-to-refresh layout, then chooses
 * on start and on each pull-down whether to load home data directly, load the community list, or
 * first get a device location. Session state such as the visitor flag, token, community, tenant
 * and city is kept in ActionGuard; this fragment writes it on community or project switches and
 * reads it to pick a path. Results come back through HomeViewModel LiveData and LiveBus events,
 * whose handlers update the view model's list and adapters or start further loads. Location is
 * requested after a short delay, and locate calls loadPropertyInfo from both its success and
 * failure callbacks.
 */
package com.taldabex.main.fragment

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.fragment.BaseFragment
import com.taldabex.base.livebus.LiveBus
import com.taldabex.commonlib.bean.ProjectBean
import com.taldabex.commonlib.dialog.DialogUtils
import com.taldabex.commonlib.entity.Community
import com.taldabex.commonlib.entity.CommunityInfoRes
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.commonlib.statistics.QDStatistics
import com.taldabex.main.R
import com.taldabex.main.adapter.HomeAdapter
import com.taldabex.main.adapter.HomeBannerInnerAdapter
import com.taldabex.main.databinding.QdMainFrHomeBinding
import com.taldabex.main.entity.AppDataItem
import com.taldabex.main.entity.BannerItemBean
import com.taldabex.main.entity.FunctionBean
import com.taldabex.main.entity.HomeData
import com.taldabex.main.viewmodel.HomeViewModel
import com.taldabex.qdui.banner.indicator.CircleIndicator
import com.taldabex.qdui.dialog.dialog.QDUIDialog
import com.blankj.utilcode.util.SPUtils
import app.base.event.RefreshEvent
import app.core.common.session.ActionGuard
import app.shared.common.util.AnalyticsReporter
import app.common.util.LocationHelper
import app.common.util.PageEventTracker
import velrozo.util.getScreenWidth
import app.common.binding.BindingIds
import app.skin.res.color.ColorResolver
import app.skin.util.ResourceChecker
import app.ui.banner.listener.ItemClickListener
import app.main.callback.PageLoader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.taldabex.commonlib.global.SpConstant

class HomeFragment : BaseFragment<QdMainFrHomeBinding, HomeViewModel>() {

    override fun reload() {
        loadData()
    }

    override fun initView() {
        initBaseView()

        binding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The adapter is stored in the view model first because the RecyclerView takes it back
        // from vm.adapter.
        vm.adapter = HomeAdapter(childFragmentManager)
        binding.recyclerView.adapter =  vm.adapter

      // Runs only after the adapter is set on both the view model and the RecyclerView.
      vm.refreshAdapter()
        initRefreshListeners()
        initBanner()

        // A visitor missing either the token or the community id is sent to location to find a
        // community, a visitor with both loads home data, and a signed-in user starts from the
        // community list; e.g. a visitor with a token but an empty community id goes to
        // requestLocation.
        if (ActionGuard.isVisitor()) {
            val token = ActionGuard.getToken()
            val cid = ActionGuard.communityId()
            if (token.isNullOrEmpty() || cid.isNullOrEmpty()) {
                requestLocation()
            } else {
               vm.loadHome()
            }
        } else {
           vm.loadCommunityList()
        }
    }

    /**
     * Items are cleared and the community list reloaded only when no community id is stored;
     * PageLoader.reset runs in either case.
     */
    fun resetCommunityState() {
        val communityId = ActionGuard.communityId()
        if (communityId.isNullOrEmpty()) {
           vm.items.clear()
           vm.loadCommunityList()
        }
        PageLoader.reset()
    }


    /**
     * Every observer uses this fragment as lifecycle owner; view-model LiveData carries menu, home
     * events and page state, while LiveBus keys carry app-wide signals such as skin change, tenant
     * switch, login and project change.
     */
    override fun observeLiveData() {
        vm.menuData.observe(this) { functionBean -> onMenuLoaded(functionBean) }
        vm.eventLiveData.observe(this) { event -> onHomeDataEvent(event) }
        LiveBus.get().with<Boolean>("skin_change", Boolean::class.java).observe(
            this
        ) { refresh -> onSkinChanged(refresh) }
        LiveBus.get().with("to_tenant_switch", Community::class.java).observeEvent(
            this,
             {community -> onSwitchCommunity(community) },
            true
        )
        LiveBus.get().with("com.taldabex.owner_data_change_refresh_local_app", String::class.java).observeEvent(
            this,
             {communityId -> onCommunityDataChanged(communityId) },
            true
        )
        LiveBus.get().with<String>("key_HOME_GOODS_CATEGORY", String::class.java).observeEvent(
            this,
             {categoryCode -> onCategoryChanged(categoryCode) },
            true
        )
        LiveBus.get().with<Boolean>("key_login_success_refresh", Boolean::class.java).observeEvent(
            this,
             {refresh -> onLoginSuccess(refresh) },
            true
        )
        LiveBus.get().with("key_unlogin_change_project_refresh", ProjectBean::class.java).observeEvent(
            this,
             {project -> onProjectChanged(project) },
            true
        )
        LiveBus.get().with<AppDataItem>("key_check_application_in_home", AppDataItem::class.java).observeEvent(
            this,
             {item -> openAppItem(item) },
            true
        )


        vm.showEmpty.observe(this) { required ->
            onLocationRefreshRequest(required)
        }
        // showError says whether the community dialog should appear; in this file it is set from
        // vm.noCommunity in the code 7 branch of onHomeDataEvent.
        vm.showError.observe(this) { needAuth -> showCommunityDialog(needAuth!!) }
        vm.pageState.observe(this) { state ->
            onRefreshStateChanged(state)
        }
        LiveBus.get().with<Boolean>("key_select_name_success", Boolean::class.java).observeEvent(
            this,
             {refresh -> onNameSelectSuccess(refresh) },
            true
        )
    }

    override fun getLayoutId(): Int = R.layout.qd_main_fr_home

    override fun getBindingVariable(): Int = BindingIds.viewModel

    private fun loadData() {


    }

    /**
     * On success the coordinates go to loadPropertyInfo as strings via toString, e.g. 39.9 and
     * 116.4 become "39.9" and "116.4".
     */
    fun locate() {
        LocationHelper.getLocation(
            object : LocationHelper.LocationCallback {
                override fun onSuccess(aMapLocation: AMapLocation) {
                    vm.loadPropertyInfo(
                        aMapLocation.latitude.toString(),
                        aMapLocation.longitude.toString()
                    )
                }

                override fun onFailure() {
                    // If the view model had flagged that no community exists, the flag is cleared
                    // and the community-change report is sent before the fixed latitude and
                    // longitude pair is passed, in the same order as the success path.
                    if (vm.noCommunity) {
                        vm.noCommunity = false
                        AnalyticsReporter.reportCommunityChange(
                            "from_type_change_community_only"
                        )
                    }
                    vm.loadPropertyInfo("39.56", "116.20")
                }
            }
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Location resources are released when the fragment is destroyed, not when only its view
        // is.
        LocationHelper.destroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // The page event is logged on every resume, including returns from other screens.
        PageEventTracker.track("qd_home_click")
    }

    private inner class BannerClickListener : ItemClickListener<BannerItemBean> {
        override fun onItemClick(data: BannerItemBean?, position: Int) {
            // The click work is a block handed to ActionGuard.guard, which decides whether it
            // runs.
            ActionGuard.guard {
                PageEventTracker.track("qd_home_banner_click")
                // A null item or one without skipUrl skips navigation but still reports the click
                // statistics below.
                data?.skipUrl?.let { url ->
                    RouterByUrl.goToForRouterTest(
                        binding.qdBanner.context,
                        "2",
                        url
                    ) { }
                }
                val params = HashMap<String, String>()
                params["click_page"] = "index"
                params["click_position"] = "click_banner"
                QDStatistics.reportEvents("click_event", params)
            }
        }
    }

    private fun initBanner() {
        // The adapter reads vm.banners and is kept on the view model as vm.bannerAdapter, so it is
        // reachable from there after setup.
        val bannerAdapter = HomeBannerInnerAdapter( vm.banners)
        binding.qdBanner.setAdapter(bannerAdapter)
            .setIndicator(CircleIndicator(requireContext()))
        val colorRes = R.color.qd_base_c8
        // The selected-dot colour is applied only when checkResourceId returns non-zero for
        // qd_base_c8; otherwise the indicator keeps its default colour.
        if (ResourceChecker.checkResourceId(colorRes) != 0) {
            binding.qdBanner.setIndicatorSelectedColor(
                ColorResolver.getColor(requireContext(), colorRes)
            )
        }
        adjustBannerHeight()
        bannerAdapter.setOnBannerListener(BannerClickListener())
       vm.bannerAdapter = bannerAdapter
    }

    private fun adjustBannerHeight() {
        val params: ViewGroup.LayoutParams = binding.qdBanner.layoutParams
        val screenWidth = getScreenWidth(requireContext()).toFloat()
        // Height is width divided by 1.04, so the banner is slightly shorter than it is wide; a
        // 1080 px screen gives 1080 / 1.04 = 1038.46, truncated to 1038 px.
        params.height = (screenWidth / 1.04f).toInt()
        binding.qdBanner.layoutParams = params
    }

    private fun initRefreshListeners() {
        // Load-more is enabled so a pull-up reaches onPullUpLoad; both gestures are finished later
        // when pageState reaches onRefreshStateChanged.
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshListener { onPullDownRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { onPullUpLoad(it) }
    }

    private fun onPullUpLoad(refreshLayout: RefreshLayout) {
      // The footer stays open until the view model posts a pageState value.
      vm.refreshGoods(false)
    }

    /**
     * A pull-down closes the header at once and reruns the same login and community checks as
     * initView, reloading the whole page.
     */
    private fun onPullDownRefresh(refreshLayout: RefreshLayout) {
            binding.refreshLayout.closeHeaderOrFooter()
        PageLoader.reset()

        if (ActionGuard.isVisitor()) {
            val cid = ActionGuard.communityId()
            val token = ActionGuard.getToken()
            if (cid.isNullOrEmpty() || token.isNullOrEmpty()) {
                requestLocation()
            } else {
                // A visitor holding both token and community id but with no title yet is still
                // sent to location, since no community name has been shown.
                if (vm.title.value.isNullOrEmpty()){
                    requestLocation()
                }else{
                vm.loadHome()
                }
            }
        } else {
            vm.loadCommunityList()
        }
    }

    private fun requestLocation() {
        // The permission request runs 100 ms later on the looper of the calling thread rather than
        // inline.
        Handler().postDelayed(
            { startLocation() },
            100L
        )
    }

    private fun startLocation() {
        // Granted and denied both call locate, so the permission result only changes what
        // LocationHelper can report.
        LocationHelper.requestPermission(
            mActivity,
            object : LocationHelper.LocationListener {
                override fun onGranted() {
                    locate()
                }

                override fun onDenied() {
                    locate()
                }
            }
        )
    }

    private fun onMenuLoaded(functionBean: FunctionBean?) {
        // A null menu is ignored; otherwise items are added sorted and the whole list is redrawn,
        // since notifyDataSetChanged does not track changed positions.
        if (functionBean != null) {
            vm.addItemsSorted(functionBean)
            vm.adapter?.notifyDataSetChanged()
        }
    }

    private fun onCategoryChanged(categoryCode: String?) {
        // A category change reloads goods starting at 0 with the new code.
        vm.loadGoods(0, categoryCode)
    }

    private fun onSkinChanged(refresh: Boolean?) {
        loadData()
    }

    private fun onLoginSuccess(refresh: Boolean?) {
        // Visitors are ignored; signed-in users with house authorisation go to checkNameList, the
        // rest reload the community list.
        if (ActionGuard.isVisitor()) return

            if (ActionGuard.hasHouseAuth()) {
                vm.checkNameList()
            } else {
                vm.loadCommunityList()
            }
    }

    private fun onProjectChanged(project: ProjectBean) {
        // All session fields are written before the reload starts, so anything reading ActionGuard
        // during it sees the new project.
        ActionGuard.setCommunityId(project.communityId.toString())
        ActionGuard.setTenantId(project.tenantId.toString())
        ActionGuard.setCurrentTenantId(project.tenantId.toString())
        ActionGuard.setCommunity(
            Community(
                project.communityId,
                project.communityName,
                project.tenantId
            )
        )
        // The city is replaced only when the project has a city id; otherwise the earlier city
        // stays stored.
        if (!TextUtils.isEmpty(project.cityId)) {
            ActionGuard.setCity(
                project.cityId,
                project.cityName
            )
        }

        // A visitor gets the title set straight away and a home reload; a signed-in user goes
        // through selectCommunity instead.
        if (ActionGuard.isVisitor()) {
            vm.title.value= project.communityName
          vm.loadHome()
        } else {
            val community = Community(
                project.communityId,
                project.communityName,
                project.tenantId
            )
            vm.selectCommunity(community)
        }
    }

    private fun onLocationRefreshRequest(required: Boolean?) {
        // The emitted value is not read; any emission of showEmpty starts a location request.
        requestLocation()
    }

    private fun showCommunityDialog(needAuth: Boolean) {
        if (needAuth) {
            // The flag is cleared before the dialog opens, so a later community-list result in
            // onHomeDataEvent posts showError again only once the view model sets the flag anew.
            vm.noCommunity = false
            DialogUtils.showConfirmDialog(
                mActivity,
                "当前已选社区",
                ActionGuard.getCommunity()?.communityName.toString(),
                "去认证",
                "先逛一逛",
                { onVisitorDialogClick(it) }
            )
        }
    }

    private fun onVisitorDialogClick(dialog: QDUIDialog) {
        // The dialog argument is not used; the callback only opens certification with the visitor
        // source tag.
        AnalyticsReporter.openCertification("from_type_visitor")
    }

    private fun openAppItem( item: AppDataItem) {
        // While the fragment is detached the activity is null and the item is dropped.
        val context = activity ?: return
        vm.openAppItem( context, item)
    }

    /**
     * States 0, 1 and 2 map to load-more success, failure and no more data; null or any other
     * value only finishes the refresh.
     */
    private fun onRefreshStateChanged(state: Int?) {
        val layout = binding?.refreshLayout ?: return
        // Nothing is finished when the binding is missing or the layout has no children.
        if (layout.childCount == 0) return
        // A goods page answered a pull-down, so the header closes whatever the state.
        layout.finishRefresh()
        // A page with more to come (as after a category tap) lifts an earlier no-more footer.
        if (state == 0) layout.setNoMoreData(false)

        // For state 2 the header closes and the footer switches to no-more-data; for state 1
        // load-more finishes as failed.
        if (state != null && state == 0) {
            binding.refreshLayout.finishLoadMore(true)
        } else if (state != null && state == 1) {
            binding.refreshLayout.finishLoadMore(false)
        } else if (state != null && state == 2) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun onNameSelectSuccess(refresh: Boolean?) {
        if (!ActionGuard.isVisitor()) {
            vm.loadCommunityList()
        }
    }

    private fun onHomeDataEvent( event: RefreshEvent) {
        // Only codes 5 and 7 are handled; any other code is ignored.
        when (event.code) {
            5 -> {
                // The stored community name fills the title only when it is empty, so a title
                // already set, e.g. by onProjectChanged, is kept.
                if (vm.title.value.isNullOrEmpty()) {
                    vm.title.value = ActionGuard.getCommunity()?.communityName
                }
                vm.applyHomeData(event.data as HomeData)
            }
            7 -> {
                // Only a Success whose data is CommunityInfoRes with non-null records is
                // processed; other results end here without any effect.
                val apiResult = event.data
                val success = apiResult is ApiResult.Success<*>
                if (success) {
                    val successResult = apiResult as ApiResult.Success<*>
                    if (successResult.data is CommunityInfoRes) {
                        val info = successResult.data
                        val all = info.records
                        if (all != null) {
                            var communities = ArrayList<Community>()
                            // With the project mode switch on, all records are kept; otherwise
                            // records with devModel true are dropped, e.g. three records with one
                            // devModel leave two.
                            if (SPUtils.getInstance().getBoolean(SpConstant.KEY_PROJECT_MODE_SWITCH, false)) {
                                communities.addAll(all)
                            } else {
                                for (item in all) {
                                    if (!item.devModel) {
                                        communities.add(item)
                                    }
                                }
                            }
                            // The filtered list is handed on; if every record is
                            // dropped, nothing is loaded and no dialog is raised.
                            if (!communities.isEmpty()) {
                                vm.onCommunitiesLoaded(communities)
                                // showError is posted only when noCommunity is true, so the dialog
                                // path starts only then.
                                if (vm.noCommunity) {
                                    vm.showError.value = vm.noCommunity
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onSwitchCommunity(community: Community) {
        // Writes the same session fields as onProjectChanged, but selectCommunity then runs for
        // visitors and signed-in users alike.
        ActionGuard.setCommunityId(community.communityId.toString())
        ActionGuard.setTenantId(community.tenantId.toString())
        ActionGuard.setCurrentTenantId(community.tenantId.toString())
        ActionGuard.setCommunity(community)
        if (!TextUtils.isEmpty(community.cityId)) {
            ActionGuard.setCity(
                community.cityId,
                community.cityName
            )
        }
       vm.selectCommunity(community)

        // The switch is reported with the community id and name as strings.
        val params = HashMap<String, String>()
        params["community_id"] = community.communityId.toString()
        params["community_name"] = community.communityName.toString()
        QDStatistics.reportEvents("switch_community", params)
    }

    private fun onCommunityDataChanged(communityId: String?) {
       // The id is not read; any change notice reloads the menu.
       vm.loadMenu()
    }

}
