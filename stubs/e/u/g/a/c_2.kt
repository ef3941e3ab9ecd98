// Stand-in for the shrunk WeChat OpenSDK bootstrap (not served).
package e.u.g.a

/**
 * Stands in for the app's WeChat OpenSDK bootstrap (the SDK is not served here): keeps the app id
 * the app registers at start.
 */
class c_2 {
    companion object a {
        var appId: String? = null
            private set

        fun a(appId: String) {
            this.appId = appId
        }
    }
}
