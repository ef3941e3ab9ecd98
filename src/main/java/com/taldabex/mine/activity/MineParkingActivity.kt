/*
 * Shows the user's parking spaces as a paged list with pull-to-refresh and load-more. The current
 * page number lives in the view model. The refresh and load-more callbacks set that page and then
 * call loadParkingList(false), while initData makes the first request with true. The activity
 * observes the view model's refresh state and maps each state value to the matching finish call on
 * the refresh layout, so the header, footer and no-more-data mark follow the outcome of each load.
 */
package com.taldabex.mine.activity

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.taldabex.base.activity.BaseActivity
import com.taldabex.commonlib.widget.SimpleDividerItemDecoration
import com.taldabex.commonlib.widget.refresh.BookClassicsHeader
import com.taldabex.mine.R
import com.taldabex.mine.databinding.QdMineAcMineParkingBinding
import com.taldabex.mine.viewmodel.MineParkingViewModel
import e.u.n.PageTypes
import velrozo.util.dp2px
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 我的车位界面
 */
@Route(path = "/mine/MineParkingActivity")
class MineParkingActivity : BaseActivity<QdMineAcMineParkingBinding, MineParkingViewModel>() {
    override fun getLayoutId() = R.layout.qd_mine_ac_mine_parking
    override fun getPageType() = PageTypes.DEFAULT

    override fun initView() {
        titleBar.setTitleText(getString(R.string.mine_parking_title))
        binding.apply {
            // Auto load-more is off, so the next page is requested only when the user drags past
            // the end of the list, which fires onLoadMore.
            refreshLayout.setEnableAutoLoadMore(false)
            refreshLayout.setRefreshHeader(BookClassicsHeader(mContext))
            recyclerView.addItemDecoration(
                SimpleDividerItemDecoration(
                    mContext,
                    0,
                    dp2px(8),
                    R.color.qd_base_c7
                )
            )
            refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh restarts from page 1. These user-triggered loads pass false,
                    // while the first load in initData passes true.
                    viewModel.setPageNum(1)
                    viewModel.loadParkingList(false)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is raised before the request is made. For example, with page 2
                    // shown, load-more sets page 3 and then loads it.
                    viewModel.setPageNum(viewModel.getPageNum() + 1)
                    viewModel.loadParkingList(false)
                }
            })
        }
    }

    override fun initData() {
        viewModel.loadParkingList(true)
    }

    override fun observeViewModel() {
        viewModel.getRefreshState().observe(this, Observer {
            when {
                // resetNoMoreData clears a no-more mark left by an earlier load-more. Without it,
                // the list could not page again after a refresh.
                it == viewModel.getStateRefreshFinish() -> {
                    binding.refreshLayout.resetNoMoreData()
                    binding.refreshLayout.finishRefresh()
                }
                // States that match none of these four branches are ignored, because the when has
                // no else branch.
                it == viewModel.getStateLoadMoreFinish() -> binding.refreshLayout.finishLoadMore(true)
                it == viewModel.getStateNoMore() -> binding.refreshLayout.setNoMoreData(true)
                // finishLoadMore(false) stops the footer spinner and marks the load as failed.
                it == viewModel.getStateLoadMoreFail() -> binding.refreshLayout.finishLoadMore(false)
            }
        })
    }

}
