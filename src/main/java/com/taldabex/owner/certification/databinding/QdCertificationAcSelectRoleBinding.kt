/*
 * Binds a SelectRoleViewModel. The name is copied into tvName once and not observed afterwards.
 * Both role rows send their taps, with the tapped view, to the same clickHandler.
 */
package com.taldabex.owner.certification.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.common.binding.BindingIds
import com.taldabex.owner.certification.R
import com.taldabex.owner.certification.viewmodel.SelectRoleViewModel

/**
 * Binding of qd_certification_ac_select_role: the user's name and the two role rows.
 */
class QdCertificationAcSelectRoleBinding(root: View) : ViewDataBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tv_name)
    val roleMember: View = root.findViewById(R.id.role_member_ly)
    val roleOther: View = root.findViewById(R.id.role_other_ly)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other variable id or value type returns false without touching the views.
        if (variableId != BindingIds.viewModel || value !is SelectRoleViewModel) return false
        tvName.text = value.nameField.get()
        roleMember.setOnClickListener { value.clickHandler.execute(it) }
        roleOther.setOnClickListener { value.clickHandler.execute(it) }
        return true
    }
}
