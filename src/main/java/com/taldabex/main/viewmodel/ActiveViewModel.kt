package com.taldabex.main.viewmodel

import com.taldabex.base.viewModel.BaseViewModel

import app.common.util.ToastUtils2
import app.core.common.session.ActionGuard
import com.qd.base.http.entity.ApiResult
import com.taldabex.main.R
import com.taldabex.main.adapter.ActiveItemAdapter
import com.taldabex.main.entity.HomeData
import home.repository.HomeRepository
import modules.shared.common.util.EmptyViewHelper

class ActiveViewModel : BaseViewModel<HomeRepository>() {
    val adapter = ActiveItemAdapter()

    /** The current community's activities, from its home data; none shows empty_content. */
    fun loadActiveList() {
        showLoading()
        repository.getHomeList(ActionGuard.communityId(), ActionGuard.tenantId()) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    adapter.setEmptyView(EmptyViewHelper.instance.createEmptyView(getValuesString(R.string.empty_content)))
                    adapter.setList((result.data as HomeData).activeList)
                }
                is ApiResult.Failure -> ToastUtils2.show(result.errorMsg)
            }
        }
    }

    /**
     * Only the base cleanup runs; the list this view model holds lives in [adapter].
     */
    override fun onCleared() {
        super.onCleared()
    }

}
