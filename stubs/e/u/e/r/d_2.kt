// Stand-in for the shrunk share/login component started beside WeChat (not served).
package e.u.e.r

import android.app.Application

/**
 * Stands in for the base library's share/login component started beside WeChat: keeps the
 * Application it is started with.
 */
class d_2 {
    companion object a {
        var app: Application? = null
            private set

        fun d(app: Application) {
            this.app = app
        }
    }
}
