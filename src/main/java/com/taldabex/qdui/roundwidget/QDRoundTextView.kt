/*
 * A text view whose colour is set from a colour resource id, resolved against the view's own
 * context.
 */
package com.taldabex.qdui.roundwidget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class QDRoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * Takes a colour resource, not a colour value.
     */
    fun setQdTextColor(@ColorRes colorRes: Int) {
        // ContextCompat resolves the resource against this view's context, so a themed colour
        // follows the context's theme.
        setTextColor(ContextCompat.getColor(context, colorRes))
    }
}
