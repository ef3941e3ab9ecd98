/*
 * Looks up the activity RecyclerView once. When handed an ActiveViewModel as the viewModel
 * variable, it gives the list a vertical layout and the view model's adapter.
 */
package com.taldabex.main.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.binding.BindingIds
import com.taldabex.main.R
import com.taldabex.main.viewmodel.ActiveViewModel

/**
 * Binding of qd_main_ac_active_list: the activity list.
 */
class QdMainAcActiveListBinding(root: View) : ViewDataBinding(root) {
    val rvActive: RecyclerView = root.findViewById(R.id.rv_active)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other variable id or value type returns false and changes nothing.
        if (variableId != BindingIds.viewModel || value !is ActiveViewModel) return false
        rvActive.layoutManager = LinearLayoutManager(root.context)
        rvActive.adapter = value.adapter
        return true
    }
}
