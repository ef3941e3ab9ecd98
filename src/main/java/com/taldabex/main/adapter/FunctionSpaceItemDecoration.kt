package com.taldabex.main.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrozo.util.dp2px

/**
 * Splits spacing between neighbouring columns so that every gap between two items is exactly
 * spacing and all columns keep the same width.
 */
class FunctionSpaceItemDecoration : RecyclerView.ItemDecoration {

    /**
     * 列数
     */
    private var spanCount = 3

    /**
     * 列间距
     */
    private var spacing = 0

    /***
     * 是否 包括第一列和最后一列间距（即左右的间距）
     */
    private var includeEdge = false

    /**
     * @param spanCount     列数
     */
    constructor(spanCount: Int) : this(spanCount, dp2px(10))

    /**
     * @param spanCount     列数
     * @param spacing       列之间的间距
     */
    constructor(spanCount: Int, spacing: Int) : this(spanCount, spacing, false)

    /**
     * @param spanCount     列数
     * @param spacing       列之间的间距
     * @param includeEdge   第一列和最后一列是否包含左右间距
     */
    constructor(spanCount: Int, spacing: Int, includeEdge: Boolean) {
        this.spanCount = spanCount
        this.spacing = spacing
        this.includeEdge = includeEdge
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // item 位置
        val position = parent.getChildAdapterPosition(view)
        // item 在哪一列（ 0，1，2 ）
        val column = position % spanCount
        if (includeEdge) { // 要求 第一列和最后一列 左右有间距
            //  注意公式推导
            outRect.left = spacing - column * spacing / spanCount
            // With edges, spanCount 4 and spacing 32, the columns get (left, right) of (32,8),
            // (24,16), (16,24) and (8,32).
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            //  注意公式推导
            outRect.left = column * spacing / spanCount
            // Without edges, spanCount 4 and spacing 32, the columns get (0,24), (8,16), (16,8)
            // and (24,0). Each inner gap is 24+8=32.
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }

    }
}
