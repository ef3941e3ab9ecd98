/*
 * When given a MinePhoneDetailViewModel under any variable id, it shows its phone field in tvPhone
 * at once and again on every change of that field. Other values return false.
 */
package com.taldabex.mine.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.taldabex.mine.R
import com.taldabex.mine.viewmodel.MinePhoneDetailViewModel

class QdMineActPhoneDetailBinding(root: View) : ViewDataBinding(root) {
    val tvPhone: TextView = root.findViewById(R.id.tv_phone)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (value !is MinePhoneDetailViewModel) return false
        bindTo(value.getPhone()) { tvPhone.text = value.getPhone().get() }
        return true
    }
}
