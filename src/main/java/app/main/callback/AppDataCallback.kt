/*
 * Callback interface whose one method hands over a nullable list of AppData entries.
 */
package app.main.callback

import com.taldabex.main.entity.AppData

interface AppDataCallback {
    fun onAppsLoaded(componentItemAppList: ArrayList<AppData>?)
}
