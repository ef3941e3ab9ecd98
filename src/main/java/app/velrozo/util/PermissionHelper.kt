package app.velrozo.util

import android.app.ActivityManager
import android.content.Context

object PermissionHelper {

    /**
     * Whether this app's process is the one the user sees.
     */
    fun isAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses.orEmpty().any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
