package com.taldabex.base

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The progress dialog a page shows while its view model's loading is true. */
internal class LoadingDialog(private val context: Context) {
    private var dialog: Dialog? = null

    fun show(show: Boolean) {
        if (show) {
            val current = dialog ?: Dialog(context).apply {
                setContentView(ProgressBar(context))
                setCancelable(false)
            }.also { dialog = it }
            current.show()
        } else {
            dialog?.dismiss()
        }
    }
}
