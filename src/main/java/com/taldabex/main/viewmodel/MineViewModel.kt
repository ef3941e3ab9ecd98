/*
 * Backs the mine page. refreshData fills the two observable fields from the user-info call, and
 * QdMainFrMineBinding reads those fields. clickCommand turns a tap into a route opened with
 * ARouter.
 */
package com.taldabex.main.viewmodel

import android.view.View
import androidx.databinding.ObservableField
import app.core.common.session.ActionGuard
import com.alibaba.android.arouter.launcher.ARouter
import app.base.event.RefreshEvent
import com.app.base.data.BaseRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.main.R
import com.taldabex.main.api.QdMainServiceCreator
import kotlinx.coroutines.launch
import modules.shared.base.binding.BindingCommand

/**
 * 我的：当前用户的昵称与头像；每次刷新结束发出 RefreshEvent(6)。
 */
class MineViewModel : BaseViewModel<BaseRepository>() {
    private val nickName = ObservableField<String>()
    private val headUrl = ObservableField<String>()

    /** The head and name open the login for a visitor and the user info otherwise; the rows their screens. */
    val clickCommand = BindingCommand<View> {
        // A tap on any view other than parking or setting, such as the head or the nickname, falls
        // to the last branch.
        val route = when (it.id) {
            R.id.tv_parking -> "/mine/MineParkingActivity"
            R.id.tv_setting -> "/mine/MineSetting"
            else -> if (ActionGuard.isVisitor()) "/login/VerifyPhoneActivity" else "/mine/MineUserInfoActivity"
        }
        ARouter.getInstance().build(route).navigation(it.context)
    }

    fun nickName() = nickName

    fun headUrl() = headUrl

    fun refreshData() {
        repository.scope().launch {
            val result = QdMainServiceCreator.qdApiService.getUserInfo()
            // On failure, the old name and picture stay as they are.
            if (result is ApiResult.Success) {
                nickName.set(result.data.nickname)
                headUrl.set(result.data.headPic)
            }
            // Sent once the call returns, whether it succeeded or not.
            refreshLiveData.value = RefreshEvent(6)
        }
    }
}
