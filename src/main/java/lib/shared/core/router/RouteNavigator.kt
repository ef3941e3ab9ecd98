package lib.shared.core.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.common.session.ActionGuard
import app.shared.common.util.AnalyticsReporter

/**
 * Opens H5 pages. As with native routes, a visitor on a page that needs house auth is sent to the owner certification instead.
 */
object RouteNavigator {
    fun openUrl(context: Context, url: String, isNeedHouseAuth: Boolean = false) {
        if (isNeedHouseAuth && ActionGuard.isVisitor()) {
            AnalyticsReporter.openCertification("from_type_visitor")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
