/*
 * Given a MineViewModel, this binding sends taps on the head, nickname, parking and setting views
 * to clickCommand. It also follows the view model's nickname and head URL fields, while
 * refreshLayout and loginTip are only looked up.
 */
package com.taldabex.main.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.common.binding.BindingIds
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.taldabex.main.R
import com.taldabex.main.viewmodel.MineViewModel
import com.taldabex.mine.databinding.bindTo
import velrozo.media.ImageLoader

class QdMainFrMineBinding(root: View) : ViewDataBinding(root) {
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.refresh_layout)
    val loginTip: View = root.findViewById(R.id.login_tip)
    val tvNickname: TextView = root.findViewById(R.id.tv_nickname)
    val ivHead: ImageView = root.findViewById(R.id.iv_head)
    val tvParking: TextView = root.findViewById(R.id.tv_parking)
    val tvSetting: TextView = root.findViewById(R.id.tv_setting)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BindingIds.viewModel || value !is MineViewModel) return false
        // All four views share one command, which picks its route from the tapped view's id.
        for (view in listOf(ivHead, tvNickname, tvParking, tvSetting)) view.setOnClickListener { value.clickCommand.execute(it) }
        bindTo(value.nickName()) { tvNickname.text = value.nickName().get() }
        bindTo(value.headUrl()) {
            // A null or empty URL loads nothing and leaves the current picture in place.
            value.headUrl().get()?.takeIf { it.isNotEmpty() }?.let { ImageLoader.loadImage(root.context, it, ivHead) }
        }
        return true
    }
}
