/*
 * When set with an AppViewModel, this binding wires the list to the view model's adapter and a
 * vertical layout, and sets the edit label once. It sends taps on the edit label and the back view
 * to clickCommand, and ties both views' visibility to the view model's observable fields.
 */
package com.taldabex.main.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.binding.BindingIds
import com.taldabex.main.R
import com.taldabex.main.viewmodel.AppViewModel
import com.taldabex.mine.databinding.bindTo

/**
 * Binding of qd_main_fr_app: the groups list, the edit label and the back button of AppViewModel.
 */
class QdMainFrAppBinding(root: View) : ViewDataBinding(root) {
    val back: TextView = root.findViewById(R.id.back)
    val itemEdit: TextView = root.findViewById(R.id.item_edit)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BindingIds.viewModel || value !is AppViewModel) return false
        recyclerView.layoutManager = LinearLayoutManager(root.context)
        recyclerView.adapter = value.adapter
        itemEdit.text = value.editLabel
        // Both taps pass the tapped view to the same command, so any difference in how they are
        // handled has to come from that view.
        itemEdit.setOnClickListener { value.clickCommand.execute(it) }
        back.setOnClickListener { value.clickCommand.execute(it) }
        // The block reads the field again each time it runs, so it applies the field's current
        // value, which is one of View's visibility constants.
        bindTo(value.editVisibility) { itemEdit.visibility = value.editVisibility.get() }
        bindTo(value.backVisibility) { back.visibility = value.backVisibility.get() }
        return true
    }
}
