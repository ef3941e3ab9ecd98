package app.common.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.blankj.utilcode.util.Utils

/**
 * Location for the home page: the permission prompt and a one-shot AMap fix.
 */
object LocationHelper {

    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private var client: AMapLocationClient? = null

    interface LocationCallback {
        fun onSuccess(aMapLocation: AMapLocation)
        fun onFailure()
    }

    interface LocationListener {
        fun onGranted()
        fun onDenied()
    }

    /**
     * Granted at once when the permission is held; otherwise the prompt is raised and the caller
     * goes on as denied for this load.
     */
    fun requestPermission(activity: Activity, listener: LocationListener) {
        if (permissions.any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            listener.onGranted()
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 0x10C)
            listener.onDenied()
        }
    }

    fun getLocation(callback: LocationCallback) {
        destroy()
        val locationClient = AMapLocationClient(Utils.getApp())
        client = locationClient
        locationClient.setLocationListener { location ->
            locationClient.stopLocation()
            if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                callback.onSuccess(location)
            } else {
                callback.onFailure()
            }
        }
        locationClient.startLocation()
    }

    fun destroy() {
        client?.onDestroy()
        client = null
    }
}
