package app.common.router

import android.content.Context
import com.taldabex.commonlib.global.RouterByUrl

/**
 * Opens a web page through the app's H5 route.
 */
object UrlRouter {
    fun openUrl(context: Context, url: String) {
        RouterByUrl.goToForRouterTest(context, "2", url) { }
    }
}
