package e.u.e.q

import android.os.SystemClock
import android.view.View

object ClickThrottle {
    /** Runs [action] when [view] is tapped [times] times, each within [windowMs] of the first. */
    fun setMultiClickListener(view: View, times: Int, windowMs: Long, action: () -> Unit) {
        var count = 0
        var firstAt = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (count == 0 || now - firstAt > windowMs) {
                count = 0
                firstAt = now
            }
            count++
            if (count >= times) {
                count = 0
                action()
            }
        }
    }
}
