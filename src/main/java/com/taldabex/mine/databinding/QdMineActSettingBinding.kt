/*
 * Binds a MineSettingViewModel under any variable id. The version and about texts follow their
 * observable fields, and the update entry is visible only while hasUpdate holds true. Tapping that
 * entry calls onUpdateClick with the view's context. hiddenView is only looked up, and any other
 * value returns false.
 */
package com.taldabex.mine.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.taldabex.mine.R
import com.taldabex.mine.viewmodel.MineSettingViewModel

class QdMineActSettingBinding(root: View) : ViewDataBinding(root) {
    val tvVersion: TextView = root.findViewById(R.id.tv_version)
    val tvUpdate: TextView = root.findViewById(R.id.tv_update)
    val tvAboutName: TextView = root.findViewById(R.id.tv_about_name)
    val hiddenView: View = root.findViewById(R.id.hidden_view)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (value !is MineSettingViewModel) return false
        bindTo(value.getVersionText()) { tvVersion.text = value.getVersionText().get() }
        bindTo(value.getAboutText()) { tvAboutName.text = value.getAboutText().get() }
        bindTo(value.getHasUpdate()) { tvUpdate.visibility = if (value.getHasUpdate().get() == true) View.VISIBLE else View.GONE }
        tvUpdate.setOnClickListener { value.onUpdateClick(it.context) }
        return true
    }
}
