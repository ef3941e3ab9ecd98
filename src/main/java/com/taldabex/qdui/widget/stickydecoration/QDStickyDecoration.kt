package com.taldabex.qdui.widget.stickydecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Section headers for a list: the first item of each group (a position whose title differs from
 * the one before) gets a header band above it, and the band of the topmost group stays pinned at
 * the top, pushed up by the next group's band. Titles come from the builder's lambda by data
 * position (adapter position less the header count); a null title draws no band.
 */
class QDStickyDecoration private constructor(private val builder: Builder) : RecyclerView.ItemDecoration() {

    private val bgPaint = Paint().apply { color = builder.groupBackground }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = builder.groupTextColor }

    fun getGroupName(position: Int): String? = builder.titleOf(position - builder.headerCount)

    private fun isFirstInGroup(position: Int): Boolean {
        val name = getGroupName(position) ?: return false
        return position - builder.headerCount == 0 || name != getGroupName(position - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = height(parent)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val h = height(parent)
        textPaint.textSize = h * 0.45f
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        var pinnedDrawn = false
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val name = getGroupName(position) ?: continue
            if (!pinnedDrawn) {
                pinnedDrawn = true
                // The topmost visible group is pinned; the next group's first item pushes it up.
                var bottom = maxOf(h, child.top)
                val next = getGroupName(position + 1)
                if (next != null && next != name && child.bottom < bottom) bottom = child.bottom
                drawBand(c, left, right, bottom - h, bottom, name)
            } else if (isFirstInGroup(position)) {
                drawBand(c, left, right, child.top - h, child.top, name)
            }
        }
    }

    private fun drawBand(c: Canvas, left: Int, right: Int, top: Int, bottom: Int, name: String) {
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), bgPaint)
        val baseline = top + (bottom - top) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        c.drawText(name, left + (bottom - top) * 0.5f, baseline, textPaint)
    }

    private fun height(parent: RecyclerView) = (builder.groupHeightDp * parent.resources.displayMetrics.density).toInt()

    class Builder private constructor(val titleOf: (Int) -> String?) {
        var groupBackground = Color.LTGRAY
        var groupTextColor = Color.DKGRAY
        var headerCount = 0
        var groupHeightDp = 30

        fun setGroupBackground(color: Int) = apply { groupBackground = color }

        fun setGroupTextColor(color: Int) = apply { groupTextColor = color }

        fun setHeaderCount(count: Int) = apply { headerCount = count }

        fun build() = QDStickyDecoration(this)

        companion object {
            fun init(titleOf: (Int) -> String?) = Builder(titleOf)
        }
    }
}
