/*
 * Loads the user's parking places one page of PAGE_SIZE at a time into the adapter and reports how
 * each load ended as an int code through getRefreshState. The caller sets pageNum before each
 * loadParkingList call. When a later page fails, the view model itself steps pageNum back by one.
 * Results are handled in coroutines launched on the repository scope.
 */
package com.taldabex.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.util.ToastUtils2
import com.app.base.data.BaseRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.main.api.QdMainServiceCreator
import com.taldabex.mine.adapter.MineParkingAdapter
import kotlinx.coroutines.launch

/**
 * 我的车位：按页加载；第 1 页替换列表，之后的页追加。每次加载结束给出一个刷新状态，
 * 最后一页之后再给出“没有更多”。
 */
class MineParkingViewModel : BaseViewModel<BaseRepository>() {
    val adapter = MineParkingAdapter()
    private var pageNum = 1
    private val refreshState = MutableLiveData<Int>()

    fun getPageNum() = pageNum

    fun setPageNum(page: Int) {
        pageNum = page
    }

    fun getRefreshState(): LiveData<Int> = refreshState

    fun getStateRefreshFinish() = STATE_REFRESH_FINISH

    fun getStateLoadMoreFinish() = STATE_LOAD_MORE_FINISH

    fun getStateNoMore() = STATE_NO_MORE

    fun getStateLoadMoreFail() = STATE_LOAD_MORE_FAIL

    /** [loading] shows the loading dialog while the page loads. */
    fun loadParkingList(loading: Boolean) {
        if (loading) showLoading()
        // The page is captured before launching, so a setPageNum made while the request runs does
        // not change how this response is applied.
        val page = pageNum
        repository.scope().launch {
            val result = QdMainServiceCreator.qdAries.getParkingList(page, PAGE_SIZE)
            if (loading) hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    // A null records list counts as an empty page, and on page 1 it still replaces
                    // the whole list.
                    val records = result.data.records.orEmpty()
                    if (page == 1) adapter.setList(records) else adapter.addData(records)
                    refreshState.value = if (page == 1) STATE_REFRESH_FINISH else STATE_LOAD_MORE_FINISH
                    // This is set right after the finish state, so an active observer receives
                    // both in order. For example, pages = 3 on page 3 gives
                    // STATE_LOAD_MORE_FINISH, then STATE_NO_MORE. If pages is 0, page 1 reports no
                    // more at once.
                    if (page >= result.data.pages) refreshState.value = STATE_NO_MORE
                }
                is ApiResult.Failure -> {
                    ToastUtils2.show(result.errorMsg)
                    if (page == 1) {
                        refreshState.value = STATE_REFRESH_FINISH
                    } else {
                        // the next pull asks for the same page again
                        pageNum = page - 1
                        refreshState.value = STATE_LOAD_MORE_FAIL
                    }
                }
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 10
        const val STATE_REFRESH_FINISH = 1
        const val STATE_LOAD_MORE_FINISH = 2
        const val STATE_NO_MORE = 3
        const val STATE_LOAD_MORE_FAIL = 4
    }
}
