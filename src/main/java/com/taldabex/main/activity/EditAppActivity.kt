/*
 * Lets the user build and save their list of chosen apps. initData asks AppViewModel for all
 * groups. When the groups arrive, showApps builds one row for the chosen apps and one row per
 * group, and registers a provider for each row type. Taps come back through addApp and removeApp,
 * which edit myApps and keep the shared EditAppChildProvider.selectedCount equal to its size. save
 * sends the ids and, on success, hands them to PageLoader and the refresh bus before closing.
 */
package com.taldabex.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import app.common.util.ToastUtils2
import app.core.common.session.ActionGuard
import app.main.callback.PageLoader
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.activity.BaseActivity
import com.taldabex.base.livebus.LiveBus
import com.taldabex.main.R
import com.taldabex.main.adapter.EditAppAdapter
import com.taldabex.main.adapter.EditAppChildProvider
import com.taldabex.main.adapter.EditAppUseChildProvider
import com.taldabex.main.databinding.QdMainAcEditAppBinding
import com.taldabex.main.entity.AppBaseBean
import com.taldabex.main.entity.AppData
import com.taldabex.main.entity.AppDataItem
import com.taldabex.main.request.SaveMineAppReq
import com.taldabex.main.viewmodel.AppViewModel
import e.u.n.PageTypes

/**
 * Edits my apps: my apps first (tap removes, drag reorders), then each group (tap adds while fewer
 * than EditAppChildProvider.maxCount are chosen); save stores them and refreshes the apps page and
 * the home menu.
 */
class EditAppActivity : BaseActivity<QdMainAcEditAppBinding, AppViewModel>() {
    private val adapter = EditAppAdapter()
    /**
     * This is the view model's own list when it has one, and the top row shows this same object.
     * An edit here therefore changes both after a notify.
     */
    private var myApps = ArrayList<AppDataItem>()

    override fun getLayoutId(): Int = R.layout.qd_main_ac_edit_app

    override fun getPageType(): PageTypes = PageTypes.DEFAULT

    override fun initView() {
        initTitleBar()
        setPageTitle(R.string.qd_main_app_edit_title)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.save.setOnClickListener { save() }
    }

    override fun initData() {
        viewModel.loadAllApps()
    }

    @Suppress("UNCHECKED_CAST")
    override fun observeViewModel() {
        viewModel.listLiveData.observe(this) { event ->
            showApps(event.data as? ArrayList<AppData> ?: ArrayList())
        }
    }

    private fun showApps(groups: ArrayList<AppData>) {
        myApps = viewModel.myApps ?: ArrayList()
        val rows = ArrayList<AppBaseBean>()
        // The first row keeps AppBaseBean's default code 0, and group rows get codes from 1
        // upward. With three groups, the rows carry codes 0, 1, 2 and 3, and each group's provider
        // is built with its own code.
        adapter.addProvider(EditAppUseChildProvider { index -> removeApp(index) })
        rows.add(AppBaseBean().apply {
            name = getString(R.string.qd_main_app_mine_app)
            childList = myApps
        })
        groups.forEachIndexed { i, group ->
            adapter.addProvider(EditAppChildProvider(i + 1) { app -> addApp(app) })
            rows.add(AppBaseBean().apply {
                name = group.groupName ?: ""
                code = i + 1
                childList = group.list
            })
        }
        // Set before setList, so the providers start from the number of apps already chosen when
        // they compare against the limit.
        EditAppChildProvider.selectedCount = myApps.size
        adapter.setList(rows)
    }

    private fun addApp(app: AppDataItem) {
        myApps.add(app)
        EditAppChildProvider.selectedCount = myApps.size
        adapter.notifyDataSetChanged()
    }

    private fun removeApp(index: Int) {
        // The index is a position in myApps. Group copies of the removed app are matched by
        // applicationId and unchecked, since they can be different objects from the one removed.
        val removed = myApps.removeAt(index)
        adapter.data.forEach { row ->
            row.childList?.forEach { if (it.applicationId == removed.applicationId) it.isChecked = false }
        }
        EditAppChildProvider.selectedCount = myApps.size
        adapter.notifyDataSetChanged()
    }

    private fun save() {
        // Apps with no id are dropped, and the order of myApps becomes the saved order.
        val ids = ArrayList(myApps.mapNotNull { it.applicationId })
        viewModel.showLoading()
        viewModel.repository.saveMyApps(SaveMineAppReq(ids, CHANNEL)) { result ->
            viewModel.hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // On success the ids go to PageLoader. Then the bus key that AppFragment
                    // listens on fires with the current community id, or empty when there is none,
                    // so the apps page reloads.
                    PageLoader.setAppIds(ids)
                    LiveBus.get().with("com.taldabex.owner_data_change_refresh_local_app", String::class.java)
                        .value = ActionGuard.communityId() ?: ""
                    finish()
                }
                is ApiResult.Failure -> ToastUtils2.show(result.errorMsg)
            }
        }
    }

    companion object {
        /** The owner app's channel, as LoginReq sends it. */
        private const val CHANNEL = 31
    }
}
