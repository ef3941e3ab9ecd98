/*
 * Finds the list, banner, refresh layout, community title and message icon. When given a
 * HomeViewModel, it connects only the title and the two taps; the list, banner and refresh layout
 * are exposed as fields only.
 */
package com.taldabex.main.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.common.binding.BindingIds
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.taldabex.main.R
import com.taldabex.main.viewmodel.HomeViewModel
import com.taldabex.qdui.banner.QDBanner

/**
 * Binding of qd_main_fr_home: the community title follows the view model's title; tapping it
 * switches community, the message icon opens the message centre.
 */
class QdMainFrHomeBinding(root: View) : ViewDataBinding(root) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val qdBanner: QDBanner = root.findViewById(R.id.qd_banner)
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.refresh_layout)
    val tvCommunity: TextView = root.findViewById(R.id.tv_community)
    val ivMessage: View = root.findViewById(R.id.iv_message)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BindingIds.viewModel || value !is HomeViewModel) return false
        // title is LiveData and needs a lifecycle owner. If none is set on the binding before
        // setVariable, the title never updates, and observing stops when that owner is destroyed.
        lifecycleOwner?.let { owner -> value.title.observe(owner) { tvCommunity.text = it } }
        tvCommunity.setOnClickListener { value.onChangeProjectClick(it) }
        ivMessage.setOnClickListener { value.onMessageCenterClick(it) }
        return true
    }
}
