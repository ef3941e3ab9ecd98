/*
 * Tracks the role the user picks for selectedRoom. A click on role_member_ly sets roleType to 2,
 * and a click on any other view sets it to 4. Each click posts the value to roleLiveData and
 * reports it with selectedRoom and roleCode.
 */
package com.taldabex.owner.certification.viewmodel

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import modules.shared.base.binding.BindingCommand
import app.shared.common.util.AnalyticsReporter
import app.shared.owner.data.repository.SelectRoleRepository
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.commonlib.bean.RoomBean
import com.taldabex.owner.certification.R

class SelectRoleViewModel : BaseViewModel<SelectRoleRepository>() {

    //用户名字
    var nameField = ObservableField("")

    /**
     * Stays 0 until the first click on clickHandler.
     */
    var roleType = 0
    var roleLiveData = MutableLiveData<Int>()

    //选择的房间
    var selectedRoom: RoomBean? = null
    var roleCode:String? = ""
    val clickHandler  = BindingCommand<View> { view ->
        //成员为2，否则为4
        roleType = if (view.id == R.id.role_member_ly) {
            2
        } else {
            4
        }
        roleLiveData.value = roleType
        AnalyticsReporter.onRoleSelected(selectedRoom,roleType,roleCode)
    }

}
