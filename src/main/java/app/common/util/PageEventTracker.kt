package app.common.util

import com.taldabex.commonlib.statistics.QDStatistics

/** Page and click events, reported through the app's statistics. */
object PageEventTracker {
    fun track(event: String) {
        QDStatistics.reportEvents(event, null)
    }
}
