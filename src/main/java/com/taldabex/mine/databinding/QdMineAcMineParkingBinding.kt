/*
 * Finds the refresh layout and the list of the parking screen. When given a MineParkingViewModel
 * under any variable id, it gives the list a vertical LinearLayoutManager and the view model's
 * adapter. Any other value returns false.
 */
package com.taldabex.mine.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.taldabex.mine.R
import com.taldabex.mine.viewmodel.MineParkingViewModel

class QdMineAcMineParkingBinding(root: View) : ViewDataBinding(root) {
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (value !is MineParkingViewModel) return false
        recyclerView.layoutManager = LinearLayoutManager(root.context)
        recyclerView.adapter = value.adapter
        return true
    }
}
