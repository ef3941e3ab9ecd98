package app.common.util

import com.blankj.utilcode.util.ToastUtils

/** A short toast from any thread; an empty message shows nothing. */
object ToastUtils2 {
    fun show(message: String?) {
        if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
    }
}
