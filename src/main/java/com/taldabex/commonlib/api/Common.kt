/*
 * Works out which environment the app runs in at startup and keeps the result, the matching
 * HostApi entry and the Application in process-wide lateinit fields. initEnvironment must run
 * before env, mHost or app is read, because reading an unset lateinit property throws. It returns
 * the same env string it stores.
 */
package com.taldabex.commonlib.api

import android.app.Application
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.SPUtils
import e.t.a.a.d.a_2
import java.util.Locale
import com.taldabex.commonlib.global.SpConstant

object Common {
    lateinit var env: String
    lateinit var mHost: HostApi
    lateinit var app: Application

    fun initEnvironment(app: Application): String {
        this.app = app
        // An empty or null result falls back to MetaDataUtils.getMetaDataInApp(KEY_ENV), which is then stored under
        // "key_env" so later starts skip the fallback.
        var defEnv = SPUtils.getInstance().getString(SpConstant.ENV_KEY, "")
        try {
            if (defEnv.isNullOrEmpty()) {
                defEnv = MetaDataUtils.getMetaDataInApp(KEY_ENV)
                SPUtils.getInstance().put(SpConstant.ENV_KEY, defEnv)
            }
        } catch (e: Exception) {
        }
        this.env = defEnv

        a_2.c(this, "defEnv == $defEnv")
        // Only an env of exactly "dev" or "qa" picks a non-production host; any other value,
        // including an uppercase name, falls through to PROD.
        mHost = when (this.env) {
            HostApi.DEV.name.lowercase(Locale.getDefault()) -> {
                HostApi.DEV
            }

            HostApi.QA.name.lowercase(Locale.getDefault()) -> {
                HostApi.QA
            }

            else -> {
                HostApi.PROD
            }
        }
        return defEnv

    }


}
