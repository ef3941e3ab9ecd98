/*
 * When given a MineUserInfoViewModel, it sets the nickname and phone texts from its current
 * UserInfoBean now and on every change of mineData. While no bean is set, both get null. Other
 * values return false.
 */
package com.taldabex.mine.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.taldabex.mine.R
import com.taldabex.mine.viewmodel.MineUserInfoViewModel

class QdMineActivityUserInfoBinding(root: View) : ViewDataBinding(root) {
    val tvNickname: TextView = root.findViewById(R.id.tv_nickname)
    val tvPhone: TextView = root.findViewById(R.id.tv_phone)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (value !is MineUserInfoViewModel) return false
        bindTo(value.mineData) {
            tvNickname.text = value.getMineData()?.nickname
            tvPhone.text = value.getMineData()?.phone
        }
        return true
    }
}
