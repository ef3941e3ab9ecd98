package com.taldabex.commonlib.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.taldabex.commonlib.R
import com.taldabex.commonlib.bean.PropertyData
import com.taldabex.qdui.dialog.actionsheet.QDBottomSheet
import com.taldabex.qdui.dialog.dialog.QDUIDialog

object DialogUtils {

    /**
     * One row per property office that has a phone ("物业名 电话"); a picked row hands its phone to
     * [onPick]. The sheet is returned unshown.
     */
    fun createPhoneSheet(context: Context, data: PropertyData, onPick: (String) -> Unit): QDBottomSheet {
        val offices = data.flatMap { it.communityParent.orEmpty() }.filter { !it.phone.isNullOrEmpty() }
        val rows = offices.map { "${it.communityName.orEmpty()} ${it.phone}".trim() }
        return QDBottomSheet(context, rows, context.getString(R.string.qd_dialog_cancel)) { onPick(offices[it].phone!!) }
    }

    /**
     * A shown dialog with [title], [message] and two buttons; [onConfirm] runs on the confirm
     * button, the cancel button only closes it.
     */
    fun showConfirmDialog(
        activity: Activity,
        title: String,
        message: String,
        confirmText: String,
        cancelText: String,
        onConfirm: (QDUIDialog) -> Unit
    ): QDUIDialog {
        val dialog = QDUIDialog(activity)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText) { _, _ -> onConfirm(dialog) }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText) { _, _ -> }
        dialog.show()
        return dialog
    }
}
