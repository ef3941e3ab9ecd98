package com.taldabex.main.fragment

import com.taldabex.base.fragment.BaseFragment
import com.taldabex.main.activity.AppActivity
import com.taldabex.base.livebus.LiveBus
import com.taldabex.main.R
import com.taldabex.main.databinding.QdMainFrAppBinding
import com.taldabex.main.entity.AppData
import com.taldabex.main.entity.AppDataItem
import com.taldabex.main.viewmodel.AppViewModel

/**
 * The apps tab: my apps and the community's app groups; a tapped app is opened after the server's
 * check, and the page reloads when the editor saves my apps.
 */
class AppFragment : BaseFragment<QdMainFrAppBinding, AppViewModel>() {

    override fun getLayoutId(): Int = R.layout.qd_main_fr_app

    override fun initView() {
        initBaseView()
        vm.setShowBack(mActivity is AppActivity)
        vm.loadApps()
    }

    @Suppress("UNCHECKED_CAST")
    override fun observeLiveData() {
        vm.listLiveData.observe(viewLifecycleOwner) { event ->
            vm.bindAppGroups(event.data as? ArrayList<AppData> ?: ArrayList())
        }
        vm.eventLiveData.observe(viewLifecycleOwner) { event ->
            if (event.code == 2) mActivity.onBackPressed()
        }
        LiveBus.get().with("key_check_application_in_app", AppDataItem::class.java)
            .observe(viewLifecycleOwner) { item -> vm.openApp(mActivity, item) }
        LiveBus.get().with("com.taldabex.owner_data_change_refresh_local_app", String::class.java)
            .observe(viewLifecycleOwner) { vm.loadApps() }
    }
}
