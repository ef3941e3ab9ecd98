package app.shared.common.util

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Entry points named after their events; each opens the screen the event leads to.
 */
object AnalyticsReporter {
    /** Opens the owner certification (picking a project) for an entry of [fromType]. */
    fun report(fromType: String) {
        ARouter.getInstance().build("/certification/SelectCityActivity").withString("fromType", fromType).navigation()
    }
}
