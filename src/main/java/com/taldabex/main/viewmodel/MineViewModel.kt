package com.taldabex.main.viewmodel

import androidx.databinding.ObservableField
import app.base.event.RefreshEvent
import com.app.base.data.BaseRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.main.api.QdMainServiceCreator
import kotlinx.coroutines.launch

/**
 * 我的：当前用户的昵称与头像；每次刷新结束发出 RefreshEvent(6)。
 */
class MineViewModel : BaseViewModel<BaseRepository>() {
    private val nickName = ObservableField<String>()
    private val headUrl = ObservableField<String>()

    fun nickName() = nickName

    fun headUrl() = headUrl

    fun refreshData() {
        repository.scope().launch {
            val result = QdMainServiceCreator.qdApiService.getUserInfo()
            if (result is ApiResult.Success) {
                nickName.set(result.data.nickname)
                headUrl.set(result.data.headPic)
            }
            refreshLiveData.value = RefreshEvent(6)
        }
    }
}
