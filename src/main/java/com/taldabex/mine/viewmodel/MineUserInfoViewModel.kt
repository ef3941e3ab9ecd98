/*
 * Keeps the current user's profile in an observable field. loadUserInfo fetches it and sets the
 * field. updateUserInfo posts a whole bean while the loading dialog shows. If either call fails,
 * the server's error message appears as a toast and the field stays as it was.
 */
package com.taldabex.mine.viewmodel

import androidx.databinding.ObservableField
import app.common.util.ToastUtils2
import com.app.base.data.BaseRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.commonlib.bean.UserInfoBean
import com.taldabex.main.api.QdMainServiceCreator
import kotlinx.coroutines.launch

/**
 * 用户信息：加载当前用户资料，并把修改后的整份资料存回服务端。
 */
class MineUserInfoViewModel : BaseViewModel<BaseRepository>() {
    val mineData = ObservableField<UserInfoBean>()

    fun getMineData(): UserInfoBean? = mineData.get()

    fun loadUserInfo() {
        repository.scope().launch {
            when (val result = QdMainServiceCreator.qdApiService.getUserInfo()) {
                is ApiResult.Success -> mineData.set(result.data)
                is ApiResult.Failure -> ToastUtils2.show(result.errorMsg)
            }
        }
    }

    fun updateUserInfo(info: UserInfoBean) {
        showLoading()
        repository.scope().launch {
            val result = QdMainServiceCreator.qdApiService.updateUserInfo(info)
            hideLoading()
            // Success only fires a change on mineData without storing info in it, so the views
            // redraw whatever bean mineData already holds.
            when (result) {
                is ApiResult.Success -> mineData.notifyChange()
                is ApiResult.Failure -> ToastUtils2.show(result.errorMsg)
            }
        }
    }
}
