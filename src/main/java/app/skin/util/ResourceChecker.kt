package app.skin.util

import android.content.res.Resources
import com.blankj.utilcode.util.Utils

object ResourceChecker {
    /** [id] when the app's resources hold it, else 0. */
    fun checkResourceId(id: Int): Int = try {
        Utils.getApp().resources.getResourceName(id)
        id
    } catch (e: Resources.NotFoundException) {
        0
    }
}
