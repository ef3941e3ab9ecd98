/*
 * Draws one filled dot per page in a row, measured to fit the dots exactly. onPageChanged stores
 * the count and the current index, hides the view for fewer than two pages, and requests a new
 * measure and draw.
 */
package com.taldabex.qdui.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * A row of dots under a banner: the current page in the selected colour, the others in the normal one.
 */
class CircleIndicator(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private val space = 6 * resources.displayMetrics.density
    var normalColor = Color.parseColor("#88FFFFFF")
    var selectedColor = Color.WHITE
    var count = 0
        private set
    var current = 0
        private set

    fun onPageChanged(count: Int, current: Int) {
        this.count = count
        this.current = current
        visibility = if (count > 1) VISIBLE else GONE
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is count diameters plus the gaps between them. At density 2, radius is 6 px
        // and space 12 px, so 4 dots give 48 + 36 = 84 px. The height is one diameter plus one
        // pixel.
        val w = if (count > 0) (count * 2 * radius + (count - 1) * space).toInt() else 0
        setMeasuredDimension(w, (2 * radius).toInt() + 1)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == current) selectedColor else normalColor
            // The first centre sits one radius in, and each following centre is one diameter plus
            // one gap further along.
            canvas.drawCircle(radius + i * (2 * radius + space), radius, radius, paint)
        }
    }
}
