/*
 * A routed entry screen with no layout of its own: on creation it makes the status bar transparent
 * with dark icons, registers with the event bus, initialises analytics, reports an app-entry
 * event, opens the main screen and finishes itself, leaving the bus in onDestroy.
 */
package com.taldabex.login.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.taldabex.base.R
import com.taldabex.commonlib.statistics.QDStatistics
import app.shared.common.util.AnalyticsReporter
import lib.shared.base.BusProvider

@Route(path = "/app/WelcomeActivity")
class WelcomeActivity : AppCompatActivity() {

    override fun finish() {
        super.finish()
        // Applies to every finish, including the one at the end of onCreate.
        this.overridePendingTransition(-1, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.qdui_config_color_transparent)
        }.init()
        BusProvider.register(this)

        initSdk()
        QDStatistics.reportEvents("enter_dxj_app", null)
        // Navigation starts before finish, so the main screen opens as this one closes.
        ARouter.getInstance().build("/main/MainActivity").navigation(this)
        finish()
    }

    private fun initSdk() {
        AnalyticsReporter.init()
    }

    override fun onDestroy() {
        BusProvider.unregister(this)
        super.onDestroy()
    }


}
