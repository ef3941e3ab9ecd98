package app.main.callback

import android.os.Handler
import android.os.Looper
import app.core.common.session.ActionGuard
import com.qd.base.http.entity.ApiResult
import com.taldabex.main.api.QdMainServiceCreator
import com.taldabex.main.entity.AppData
import com.taldabex.main.entity.AppDataItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The app catalogue of the current community and the ids of the user's own apps, loaded once and
 * kept until [reset]. Every callback runs on the main thread.
 */
object PageLoader {
    /** The home menu shows at most this many own apps before the all-apps entry. */
    private const val MENU_SIZE = 7
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val main = Handler(Looper.getMainLooper())
    private var apps: ArrayList<AppData>? = null
    private var appIds: ArrayList<String>? = null

    /**
     * The catalogue for the home menu, after the own app ids are known.
     */
    fun subscribe(callback: AppDataCallback) {
        if (appIds != null) {
            getAllApps(callback)
            return
        }
        getMyApps { myApps ->
            if (myApps != null) setAppIds(ArrayList(myApps.mapNotNull { it.applicationId }))
            getAllApps(callback)
        }
    }

    fun getAllApps(callback: AppDataCallback) {
        apps?.let { cached ->
            main.post { callback.onAppsLoaded(cached) }
            return
        }
        scope.launch {
            val result = QdMainServiceCreator.qdAries.getAppList(ActionGuard.communityId())
            val data = (result as? ApiResult.Success)?.data
            main.post {
                if (data != null) apps = data
                callback.onAppsLoaded(data)
            }
        }
    }

    fun getMyApps(callback: (ArrayList<AppDataItem>?) -> Unit) {
        scope.launch {
            val result = QdMainServiceCreator.qdAries.getMyApps()
            main.post { callback((result as? ApiResult.Success)?.data) }
        }
    }

    fun setAppIds(ids: ArrayList<String>) {
        appIds = ids
    }

    fun favoriteIds(): ArrayList<String> = appIds ?: ArrayList()

    /**
     * The catalogue with each app checked when it is one of the user's own.
     */
    fun getAllAppsChecked(callback: (Any?) -> Unit) {
        getAllApps(object : AppDataCallback {
            override fun onAppsLoaded(componentItemAppList: ArrayList<AppData>?) {
                val ids = favoriteIds()
                componentItemAppList?.forEach { group ->
                    group.list?.forEach { it.isChecked = ids.contains(it.applicationId) }
                }
                callback(componentItemAppList)
            }
        })
    }

    /**
     * The own apps in their saved order, found in the catalogue; without own apps, the first
     * apps of the catalogue.
     */
    fun buildAppItems(appData: ArrayList<AppData>, favoriteIds: ArrayList<String>): MutableList<AppDataItem> {
        val all = appData.flatMap { it.list ?: emptyList<AppDataItem>() }
        val own = favoriteIds.mapNotNull { id -> all.firstOrNull { it.applicationId == id } }
        return (if (own.isEmpty()) all else own).take(MENU_SIZE).toMutableList()
    }

    /**
     * The all-apps entry that ends the home menu.
     */
    fun moreItem(): AppDataItem =
        AppDataItem(applicationId = "-1", applicationName = "全部", skipRoute = "/main/AppActivity", skipType = 1)

    fun reset() {
        apps = null
        appIds = null
    }
}
