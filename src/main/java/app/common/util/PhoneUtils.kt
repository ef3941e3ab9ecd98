/*
 * Opens the system dialer with a number already filled in, and reads the app's version name.
 */
package app.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils

object PhoneUtils {
    /** Opens the dialer with [phone] filled in. */
    fun dial(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // The flag lets a context that is not an activity, such as the application, start the
        // dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun getVersionName(): String = AppUtils.getAppVersionName()
}
