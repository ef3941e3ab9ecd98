/*
 * Finds the environment, log and project-mode radio groups and the save button of the test
 * configuration layout, and binds no variable of its own.
 */
package com.taldabex.mine.databinding

import android.view.View
import android.widget.RadioGroup
import androidx.databinding.ViewDataBinding
import com.taldabex.mine.R

class QdMineAcTestConfigBinding(root: View) : ViewDataBinding(root) {
    val rgEnv: RadioGroup = root.findViewById(R.id.rg_env)
    val rgLog: RadioGroup = root.findViewById(R.id.rg_log)
    val rgProjectMode: RadioGroup = root.findViewById(R.id.rg_project_mode)
    val btnSave: View = root.findViewById(R.id.btn_save)
}
