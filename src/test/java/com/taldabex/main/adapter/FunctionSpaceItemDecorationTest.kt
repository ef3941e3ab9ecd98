/*
 * Lays out an eight-item, four-column grid at exactly 400 by 400 pixels and reads the left and
 * right offsets FunctionSpaceItemDecoration gives each child. With spacing 32 and no edges, every
 * gap between neighbours is 32 and the outer edges get 0. With edges on, the outer edges get 32
 * too.
 */
package com.taldabex.main.adapter

import android.app.Application
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FunctionSpaceItemDecorationTest {

    /** (left, right) offsets of the first 8 items of a 4-column grid. */
    private fun offsets(decoration: FunctionSpaceItemDecoration): List<Pair<Int, Int>> {
        val context = RuntimeEnvironment.getApplication()
        val rv = RecyclerView(context)
        rv.layoutManager = GridLayoutManager(context, 4)
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 8
        }
        rv.addItemDecoration(decoration)
        rv.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 400, 400)
        return (0 until rv.childCount).map {
            val rect = Rect()
            decoration.getItemOffsets(rect, rv.getChildAt(it), rv, RecyclerView.State())
            rect.left to rect.right
        }
    }

    @Test
    fun gapsEqualSpacingWithOrWithoutEdges() {
        // Each item's share is 24 = 32 × 3 / 4, split so neighbours add up to 32: column 0's right
        // 24 plus column 1's left 8.
        val inner = listOf(0 to 24, 8 to 16, 16 to 8, 24 to 0)
        assertEquals(inner + inner, offsets(FunctionSpaceItemDecoration(4, 32)))
        val edges = listOf(32 to 8, 24 to 16, 16 to 24, 8 to 32)
        // With edges, each share rises to 40 = 32 × 5 / 4: column 0 gets 32 outside and 8 inside,
        // and 8 plus column 1's left 24 again gives 32.
        assertEquals(edges + edges, offsets(FunctionSpaceItemDecoration(4, 32, true)))
    }
}
