package com.example.owner

import android.content.Context
import app.config.AppConfig
import com.taldabex.commonlib.app.BaseApplication

class OwnerApplication : BaseApplication() {

    override fun onCreate() {
        registerRoutes()
        super.onCreate()
    }

    /**
     * ARouter finds the generated route tables by scanning the APK's dex files, which a JVM host does
     * not have: name them in its router-map cache, which its init reads outside debug mode.
     */
    private fun registerRoutes() {
        val routes = "com.alibaba.android.arouter.routes.ARouter$$"
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", setOf("${routes}Root$\$owner", "${routes}Providers$\$owner",
                "${routes}Root$\$arouterapi", "${routes}Providers$\$arouterapi"))
            .putString("LAST_VERSION_NAME", info.versionName ?: AppConfig.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .apply()
    }

    override fun clearDialog() {
    }
}
