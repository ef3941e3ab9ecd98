/*
 * Lists the communities the user can switch to and reports the chosen one. Construction wires the
 * adapter to the communities list and starts loading at once. Tapping a row posts that Community
 * on the LiveBus channel "to_tenant_switch", then sends RefreshEvent(2) as the back event.
 * loadCommunities fetches the tenant list and drops devModel records unless project mode is on. It
 * passes the rest through CommunityFilter and refills the shared list in place. CommunityAdapter
 * renders each row as name(city) and highlights the checked one.
 */
package com.taldabex.main.viewmodel

import android.view.View

import androidx.databinding.ObservableInt

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.livebus.LiveBus
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.commonlib.adapter.BaseAdapter
import com.taldabex.commonlib.databinding.QdCommonItemCompanyBinding
import com.taldabex.commonlib.entity.Community
import com.taldabex.commonlib.entity.CommunityList
import com.taldabex.main.R

import com.blankj.utilcode.util.SPUtils
import modules.shared.base.binding.BindingCommand
import app.base.event.RefreshEvent
import modules.shared.common.util.EmptyViewHelper
import modules.shared.main.helper.CommunityFilter
import home.repository.HomeRepository
import com.taldabex.commonlib.global.SpConstant

class ChangeCommunityViewModel : BaseViewModel<HomeRepository>() {

    /**
     * The adapter shows this very list instance, so updates must mutate it in place and then
     * notify the adapter. Assigning a new list would leave the adapter showing stale data.
     */
    val communities = mutableListOf<Community>()
    val adapter: CommunityAdapter = CommunityAdapter(communities)

    var iconRes = ObservableInt(R.drawable.qd_common_divider_love)

    init {
        adapter.setNewInstance(communities)
        // The position indexes communities directly, which holds only because the adapter's data
        // is this same list.
        adapter.setOnItemClickListener { _, _, position ->
            LiveBus.get().with("to_tenant_switch", Community::class.java).value = communities[position]
            eventLiveData.value = RefreshEvent(2)
        }
        loadCommunities()
    }

    override fun onCleared() {
        super.onCleared()
        // Emptying the list also empties the adapter's data, since both share one instance.
        communities.clear()
    }

    val clickCommand: BindingCommand<View> = BindingCommand {
        when (it.id) {
            R.id.back -> {
                eventLiveData.value = RefreshEvent(2)
            }
        }
    }

    /**
     * 加载小区列表
     */
    private fun loadCommunities() {
        showLoading()
        repository.getTenantList {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    val preferences = SPUtils.getInstance()
                    // The flag is read again on every load and counts as off when it was never
                    // stored.
                    val projectModeSwitch = preferences.getBoolean(SpConstant.KEY_PROJECT_MODE_SWITCH, false)
                    val tempList = ArrayList<Community>()
                    val communityList = it.data as CommunityList
                    // In project mode all records are kept, devModel ones included. Otherwise
                    // devModel records are dropped.
                    if (projectModeSwitch) {
                        if (!communityList.records.isNullOrEmpty()) {
                            tempList.addAll(communityList.records!!)
                        } else {
                            communityList.records?.forEach {
                                if (!it.devModel) {
                                    tempList.add(it)
                                }
                            }
                        }
                    } else {
                        communityList.records?.forEach {
                            if (!it.devModel) {
                                tempList.add(it)
                            }
                        }
                    }
                    // Clearing first means a reload replaces the old rows instead of appending
                    // duplicates.
                    communities.clear()
                    communities.addAll(CommunityFilter.filter(tempList))
                    adapter.notifyDataSetChanged()
                }
                is ApiResult.Failure -> {
                    // On failure the current list is left as it was. The retry view calls
                    // showLoading and then loadCommunities, which calls showLoading again before
                    // the request.
                    adapter.setEmptyView(EmptyViewHelper.instance.createRetryView() {
                        showLoading()
                        loadCommunities()
                    })
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    class CommunityAdapter(mList: MutableList<Community>) : BaseAdapter<Community, QdCommonItemCompanyBinding>(mList, R.layout.qd_common_item_company) {
        override fun convert(binding: QdCommonItemCompanyBinding?, item: Community, holder: BaseViewHolder) {
            binding?.let {
                // For example, communityName "A" and cityName "B" display as "A(B)". A null field
                // is formatted as the text "null".
                it.content.text = String.format("%s(%s)", item.communityName, item.cityName)
                // checked drives both the selected state and the colour: qd_base_c8 when checked,
                // qd_base_c3 otherwise.
                it.content.isSelected = item.checked
                if (item.checked) {
                    it.content.setQdTextColor(com.taldabex.commonlib.R.color.qd_base_c8)
                } else {
                    it.content.setQdTextColor(com.taldabex.commonlib.R.color.qd_base_c3)
                }
            }
        }
    }
}
