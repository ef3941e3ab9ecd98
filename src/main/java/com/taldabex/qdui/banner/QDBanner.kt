/*
 * Hosts a horizontal RecyclerView that snaps one page at a time, and keeps currentItem and an
 * optional CircleIndicator in step with it. currentItem changes through setCurrentItem, through
 * the loop task that reposts itself every loopTime milliseconds, and through the scroll listener
 * once a swipe settles. The loop runs only while the view is attached, auto loop is on and the
 * adapter has more than one item. Adapter changes reach the indicator through dataObserver.
 */
package com.taldabex.qdui.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.taldabex.qdui.banner.adapter.BannerAdapter
import com.taldabex.qdui.banner.indicator.CircleIndicator

/**
 * A paging banner: one page per item of its [BannerAdapter], swiped or turned every few seconds
 * while auto loop is on, with an optional dot indicator at the bottom.
 */
class QDBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val pager = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private var indicator: CircleIndicator? = null
    private var autoLoop = true
    var loopTime = 3000L
    var currentItem = 0
        private set

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateIndicator()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateIndicator()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateIndicator()
    }

    private val loopTask = object : Runnable {
        override fun run() {
            val count = pager.adapter?.itemCount ?: 0
            if (autoLoop && count > 1) {
                // Wraps from the last page to the first: with 4 items, currentItem 3 becomes 0. If
                // the condition fails, the task ends without reposting until startLoop posts it
                // again.
                setCurrentItem((currentItem + 1) % count)
                postDelayed(this, loopTime)
            }
        }
    }

    init {
        pager.layoutManager = layoutManager
        // The snap helper settles each fling on one page, so the first completely visible position
        // is the page on screen.
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The page is read only when scrolling stops. NO_POSITION, meaning no item is
                    // fully visible, leaves currentItem unchanged.
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (position != RecyclerView.NO_POSITION) {
                        currentItem = position
                        updateIndicator()
                    }
                }
            }
        })
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: BannerAdapter<*, *>?): QDBanner {
        // Moves the observer from the old adapter to the new one, so a replaced adapter stops
        // updating this banner.
        pager.adapter?.unregisterAdapterDataObserver(dataObserver)
        adapter?.registerAdapterDataObserver(dataObserver)
        pager.adapter = adapter
        currentItem = 0
        updateIndicator()
        startLoop()
        return this
    }

    fun getAdapter(): BannerAdapter<*, *>? = pager.adapter as BannerAdapter<*, *>?

    fun setIndicator(indicator: CircleIndicator): QDBanner {
        this.indicator?.let { removeView(it) }
        this.indicator = indicator
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        // The indicator sits 10 dp above the bottom edge, converted to pixels; at density 3 that
        // is 30 px.
        params.bottomMargin = (10 * resources.displayMetrics.density).toInt()
        addView(indicator, params)
        updateIndicator()
        return this
    }

    fun setIndicatorSelectedColor(color: Int): QDBanner {
        indicator?.selectedColor = color
        indicator?.invalidate()
        return this
    }

    fun setAutoLoop(autoLoop: Boolean): QDBanner {
        this.autoLoop = autoLoop
        if (autoLoop) startLoop() else removeCallbacks(loopTask)
        return this
    }

    fun setCurrentItem(position: Int) {
        currentItem = position
        pager.smoothScrollToPosition(position)
        updateIndicator()
    }

    private fun startLoop() {
        // Any pending task is removed first, so repeated calls never leave two loops posted.
        removeCallbacks(loopTask)
        // Before attachment nothing is posted; onAttachedToWindow calls this again.
        if (autoLoop && isAttachedToWindow) postDelayed(loopTask, loopTime)
    }

    private fun updateIndicator() {
        val count = pager.adapter?.itemCount ?: 0
        // A position past a shrunk list falls back to 0. With 5 items and currentItem 4, removing
        // two items gives count 3 and currentItem 0.
        if (currentItem >= count) currentItem = 0
        indicator?.onPageChanged(count, currentItem)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoop()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(loopTask)
        super.onDetachedFromWindow()
    }
}
