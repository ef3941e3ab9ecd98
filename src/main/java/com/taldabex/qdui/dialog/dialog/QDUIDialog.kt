/*
 * An AlertDialog subclass that adds nothing beyond the platform dialog.
 */
package com.taldabex.qdui.dialog.dialog

import android.app.AlertDialog
import android.content.Context

class QDUIDialog(context: Context) : AlertDialog(context)
