/*
 * Lays out its two views in a horizontal row: the back text at its wrapped width on the left, and
 * the title taking the rest of the width with its text centred. While the back view is GONE, the
 * title centres across the whole bar.
 */
package com.taldabex.base.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/** The title bar BaseActivity puts above each page: a back button (hidden until wired) and the title. */
class TitleBar(context: Context) : LinearLayout(context) {
    val backView = TextView(context)
    val titleView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        // Converts 12 dp to pixels; for example, density 3 gives 36 px on every side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        backView.text = "返回"
        backView.setTextColor(Color.DKGRAY)
        backView.visibility = View.GONE
        titleView.setTextColor(Color.BLACK)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.gravity = Gravity.CENTER
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitleText(title: String?) {
        titleView.text = title
    }

    fun setTitleRes(@StringRes title: Int) {
        titleView.setText(title)
    }

    fun setOnBackClick(onBack: () -> Unit) {
        // The back view is shown on the first registration and is never hidden again here.
        backView.visibility = View.VISIBLE
        backView.setOnClickListener { onBack() }
    }
}
