package modules.shared.common.util

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils

/** The views a list shows when it has nothing: a text, or a text that retries when tapped. */
class EmptyViewHelper private constructor() {

    fun createEmptyView(text: String): View {
        val view = TextView(Utils.getApp())
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.gravity = Gravity.CENTER
        view.setPadding(0, 120, 0, 120)
        view.setTextColor(Color.GRAY)
        view.text = text
        return view
    }

    fun createRetryView(retry: () -> Unit): View {
        val view = createEmptyView("加载失败，点击重试")
        view.setOnClickListener { retry() }
        return view
    }

    companion object {
        val instance = EmptyViewHelper()
    }
}
