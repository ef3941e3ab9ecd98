/*
 * getItemOffsets reserves dividerHeight pixels below every row, the last one included. onDraw then
 * paints a rectangle into each of those gaps before the rows are drawn.
 */
package com.taldabex.commonlib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of [dividerHeight] px in [colorRes] below each row, starting [leftMargin] px from the left.
 */
class SimpleDividerItemDecoration(
    context: Context,
    private val leftMargin: Int,
    private val dividerHeight: Int,
    @ColorRes colorRes: Int
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = ContextCompat.getColor(context, colorRes) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // For example, a paddingLeft of 16 and a leftMargin of 32 start the line at x 48; it ends
        // at the right padding edge.
        val left = parent.paddingLeft + leftMargin
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The gap starts at each child's bottom, so the rectangle fills exactly the reserved
            // space.
            val top = child.bottom.toFloat()
            c.drawRect(left.toFloat(), top, right.toFloat(), top + dividerHeight, paint)
        }
    }
}
