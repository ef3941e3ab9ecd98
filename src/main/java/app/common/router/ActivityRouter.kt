package app.common.router

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens a native screen by its router path.
 */
object ActivityRouter {
    fun open(activity: Activity?, route: String) {
        ARouter.getInstance().build(route).navigation(activity)
    }
}
