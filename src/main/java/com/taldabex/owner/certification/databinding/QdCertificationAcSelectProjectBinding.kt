/*
 * Finds the search entry and the two lists of the project picker layout. On setVariable, it gives
 * each list a vertical LinearLayoutManager and an adapter: flatAdapter for rvFlat and
 * projectAdapter for rvProject. Taps on the search entry go to onSearchClick.
 */
package com.taldabex.owner.certification.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.binding.BindingIds
import com.taldabex.owner.certification.R
import com.taldabex.owner.certification.viewmodel.SelectProjectViewModel

/**
 * Binding of qd_certification_ac_select_project: the search entry, my projects and the projects of
 * the area under their letters.
 */
class QdCertificationAcSelectProjectBinding(root: View) : ViewDataBinding(root) {
    val tvSearch: View = root.findViewById(R.id.tv_search)
    val rvFlat: RecyclerView = root.findViewById(R.id.rv_flat)
    val rvProject: RecyclerView = root.findViewById(R.id.rv_project)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Only the viewModel id carrying a SelectProjectViewModel is accepted. Any other pair
        // returns false and leaves the views untouched.
        if (variableId != BindingIds.viewModel || value !is SelectProjectViewModel) return false
        rvFlat.layoutManager = LinearLayoutManager(root.context)
        rvFlat.adapter = value.flatAdapter
        rvProject.layoutManager = LinearLayoutManager(root.context)
        rvProject.adapter = value.projectAdapter
        tvSearch.setOnClickListener { value.onSearchClick.execute(it) }
        return true
    }
}
