/*
 * Holds the single text view of a project row, which TextAdapter fills with the project name and
 * sets to the selected or normal colour.
 */
package com.taldabex.owner.certification.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.taldabex.owner.certification.R

/**
 * Binding of qd_certification_item_text: one project row.
 */
class QdCertificationItemTextBinding(root: View) : ViewDataBinding(root) {
    val text: TextView = root.findViewById(R.id.tv_text)
}
