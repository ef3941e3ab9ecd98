/*
 * A row binding built by hand over an inflated view; BaseAdapter creates it by reflection through
 * this View constructor.
 */
package com.taldabex.commonlib.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import com.taldabex.commonlib.R
import com.taldabex.qdui.roundwidget.QDRoundTextView

/**
 * Binding of qd_common_item_company: one community row.
 */
class QdCommonItemCompanyBinding(root: View) : ViewDataBinding(root) {
    val content: QDRoundTextView = root.findViewById(R.id.content)
}
