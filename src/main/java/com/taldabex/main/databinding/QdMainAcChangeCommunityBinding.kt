/*
 * Given a ChangeCommunityViewModel as the viewModel variable, this binding attaches the view
 * model's adapter with a vertical layout and shows its icon. It also sends taps on the back view
 * to clickCommand. Any other variable or type returns false.
 */
package com.taldabex.main.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.binding.BindingIds
import com.taldabex.main.R
import com.taldabex.main.viewmodel.ChangeCommunityViewModel

/**
 * Binding of qd_main_ac_change_community: the community list, its icon and the close button.
 */
class QdMainAcChangeCommunityBinding(root: View) : ViewDataBinding(root) {
    val rvCommunity: RecyclerView = root.findViewById(R.id.rv_community)
    val ivIcon: ImageView = root.findViewById(R.id.iv_icon)
    val back: View = root.findViewById(R.id.back)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BindingIds.viewModel || value !is ChangeCommunityViewModel) return false
        rvCommunity.layoutManager = LinearLayoutManager(root.context)
        rvCommunity.adapter = value.adapter
        // iconRes is read once, at binding time, and no listener is added for later changes.
        ivIcon.setImageResource(value.iconRes.get())
        back.setOnClickListener { value.clickCommand.execute(it) }
        return true
    }
}
