/*
 * Sets up the title bar and asks ActiveViewModel to load the list of activities. No observer is
 * registered here, because the rows reach the screen through the view model's adapter.
 */
package com.taldabex.main.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.taldabex.base.activity.BaseActivity
import com.taldabex.main.R
import com.taldabex.main.databinding.QdMainAcActiveListBinding
import com.taldabex.main.viewmodel.ActiveViewModel
import e.u.n.PageTypes

/**
 * 社区活动：当前小区的全部活动
 */
@Route(path = "/main/ActiveListActivity")
class ActiveListActivity : BaseActivity<QdMainAcActiveListBinding, ActiveViewModel>() {
    override fun getLayoutId() = R.layout.qd_main_ac_active_list
    override fun getPageType() = PageTypes.DEFAULT

    override fun initView() {
        initTitleBar()
        titleBar.setTitleRes(R.string.qd_main_home_active_more)
    }

    override fun initData() {
        // The loaded rows show up through the adapter that QdMainAcActiveListBinding attaches, not
        // through a LiveData observer.
        viewModel.loadActiveList()
    }

    override fun observeViewModel() {
    }
}
