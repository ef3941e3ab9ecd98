package com.taldabex.qdui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * A one-line clickable list cell: its text at the start, vertically centred.
 */
class QDSingleCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER_VERTICAL or Gravity.START
        isClickable = true
    }
}
