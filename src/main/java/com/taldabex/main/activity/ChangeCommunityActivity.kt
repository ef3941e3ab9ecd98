/*
 * Hosts the community switcher. The layout and ChangeCommunityViewModel do the listing and
 * picking, while this screen only sets up its title bar and closes itself when the view model
 * sends event code 2.
 */
package com.taldabex.main.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.taldabex.base.activity.BaseActivity
import com.taldabex.main.R
import com.taldabex.main.databinding.QdMainAcChangeCommunityBinding
import com.taldabex.main.viewmodel.ChangeCommunityViewModel
import e.u.n.PageTypes

/**
 * The signed-in user's communities to switch to; closes on a pick or on close (event 2).
 */
@Route(path = "/main/ChangeCommunityActivity")
class ChangeCommunityActivity : BaseActivity<QdMainAcChangeCommunityBinding, ChangeCommunityViewModel>() {

    override fun getLayoutId(): Int = R.layout.qd_main_ac_change_community

    override fun getPageType(): PageTypes = PageTypes.DEFAULT

    override fun initView() {
        initTitleBar()
    }

    override fun initData() {
    }

    override fun observeViewModel() {
        // Any other event code is ignored, and the observer is dropped when this activity is
        // destroyed.
        viewModel.eventLiveData.observe(this) { event ->
            if (event.code == 2) finish()
        }
    }
}
