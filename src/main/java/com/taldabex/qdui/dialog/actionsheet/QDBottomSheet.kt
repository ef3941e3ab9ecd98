/*
 * Builds a bottom sheet with one text row per item, followed by a cancel row. Each item row passes
 * its index to onPick, so the caller decides when to close. The cancel row calls dismiss itself.
 */
package com.taldabex.qdui.dialog.actionsheet

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 底部弹出的选项列表，最后一项为取消；点中第 i 项时回调 onPick(i)，不会自动关闭。
 */
class QDBottomSheet(context: Context, items: List<String>, cancelText: String, onPick: (Int) -> Unit) :
    BottomSheetDialog(context) {

    init {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        items.forEachIndexed { index, text ->
            list.addView(row(context, text).apply { setOnClickListener { onPick(index) } })
        }
        list.addView(row(context, cancelText).apply { setOnClickListener { dismiss() } })
        setContentView(list)
    }

    private fun row(context: Context, text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 16f
        // Every side gets 16 dp of padding, converted to pixels; at density 2.5 that is 40 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
