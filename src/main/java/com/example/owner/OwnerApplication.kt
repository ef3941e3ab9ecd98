package com.example.owner

import com.alibaba.android.arouter.core.LogisticsCenter
import com.taldabex.commonlib.app.BaseApplication

class OwnerApplication : BaseApplication() {

    override fun onCreate() {
        registerRoutes()
        super.onCreate()
    }

    /**
     * ARouter finds the generated route tables by scanning the APK's dex files, which a JVM host does
     * not have, and rescans in debug mode (dev and qa): name them as its auto-register build plugin
     * does, so that its init keeps them in every environment.
     */
    private fun registerRoutes() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (table in listOf("Root$\$owner", "Providers$\$owner", "Root$\$arouterapi", "Providers$\$arouterapi")) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$$table")
        }
    }

    override fun clearDialog() {
    }
}
