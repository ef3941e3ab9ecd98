package com.taldabex.main.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.taldabex.main.R

/**
 * Binding of qd_main_ac_edit_app: the groups list and the save button.
 */
class QdMainAcEditAppBinding(root: View) : ViewDataBinding(root) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val save: TextView = root.findViewById(R.id.save)
}
