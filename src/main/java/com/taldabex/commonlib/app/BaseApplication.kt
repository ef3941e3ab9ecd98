/*
 * Abstract Application base that sets up the process at launch. It first works out the
 * environment, then derives a stored log level from it, and then starts storage, logging with
 * crash relaunch, routing, pull-to-refresh defaults and several service SDKs in a fixed order. The
 * environment must be resolved first because initLogSwitch, initThirdPartySdk, initDoorService and
 * initCloudTalk all read Common.env or currentEnv. Subclasses supply clearDialog, and the
 * companion holds process-wide state such as the application context.
 */
package com.taldabex.commonlib.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.taldabex.commonlib.api.Common
import com.taldabex.commonlib.api.HostApi
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.commonlib.widget.refresh.HomeClassicsHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.Locale
import com.taldabex.commonlib.global.SpConstant

abstract class BaseApplication : Application() {

    companion object {
        lateinit var mContext: Application
        var tag = ""

        @JvmField
        var pDefEnv = ""

        private var menuId = ""

        /** Records the menu id of the app a scan route opens. */
        @JvmStatic
        fun setMenuId(menuId: String) {
            this.menuId = menuId
        }

        /**
         * 崩溃上报回调
         */
        private fun onCrashReport(info: CrashUtils.CrashInfo) {
            info.addExtraHead("extraKey", "extraValue")
            LogUtils.eTag("Crash", info.toString())
            AppUtils.relaunchApp()
        }


        private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            return HomeClassicsHeader(context)
        }

        private fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return ClassicsFooter(context).setDrawableSize(20f)
        }


    }

    /**
     * Walks the running processes looking for this pid and returns that process's name, or an
     * empty string if no entry matches.
     */
    open fun getAppNameByPID(context: Context, pid: Int): String {
        val activityManager: ActivityManager =
            context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in activityManager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return ""
    }

    /**
     * Compared case-insensitively with the current process name to tell the main process apart
     * from the others.
     */
    private val mainProcessName = "com.example.owner"
    private var currentEnv = ""
    var logSwitch = SpConstant.LOG_NOT_SHOW_DEBUG
    /**
     * Returns true when the process name is empty or the lookup throws, so the main-process-only
     * setup still runs in those cases.
     */
    open fun isAppMainProcess(): Boolean {
        try {
            val pid = android.os.Process.myPid()
            val process = getAppNameByPID(mContext, pid)
            if (!TextUtils.isEmpty(process)) {
                return mainProcessName.equals(process, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installs the secondary dex files before onCreate so classes in them can load.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first because isAppMainProcess reads mContext later in onCreate.
        mContext = this

        // Any exception is swallowed, leaving currentEnv and pDefEnv empty; initThirdPartySdk then
        // treats the app as non-production.
        try {
            currentEnv = Common.initEnvironment(this)
            pDefEnv = currentEnv
        } catch (e: Exception) {
        }

        // Runs after the environment is known because its default depends on Common.env. It also
        // runs before initLoggingAndCrash, which reads logSwitch.
        initLogSwitch()

        MMKV.initialize(this)

        initLoggingAndCrash()
        initAnalytics()
        initThirdPartySdk()
        initRefreshLayout()
        initOtherSdk()
        initWeChat()
        initCloudTalk()
        initDoorService()
        // MkTalk starts only in the main process, or when that can't be determined; every other
        // step runs in each process.
        if (isAppMainProcess()) {
            initMkTalk()
        }
    }

    private fun initDoorService() {
        ServiceHelper.getDoorService().apply {
            initSdk(mContext)
            setProjectId(Common.env)
            // "dev" and "qa" turn debug logging on and "prod" turns it off; any other env makes no
            // debugLog call at all.
            when (Common.env) {
                "dev" -> debugLog(true)
                "qa" -> debugLog(true)
                "prod" -> debugLog(false)
            }
        }
    }

    /**
     * A stored 0 means unset, so the level is derived from env and saved, and later starts read it
     * back directly. For example, env "qa" stores LOG_SHOW_DEBUG. An unknown env keeps and saves
     * 0, so the level is derived again on every start and logging stays off.
     */
    private fun initLogSwitch() {
        logSwitch =
            SPUtils.getInstance().getInt(SpConstant.LOG_KEY, 0)

        if (logSwitch == 0) {
            logSwitch = when (Common.env) {
                "dev" -> SpConstant.LOG_SHOW_DEBUG
                "qa" -> SpConstant.LOG_SHOW_DEBUG
                "prod" -> SpConstant.LOG_NOT_SHOW_DEBUG
                else -> {
                    logSwitch
                }
            }
            SPUtils.getInstance().put(SpConstant.LOG_KEY, logSwitch)
        }
    }


    private fun initThirdPartySdk() {
        // extra debugging outside production
        if (currentEnv != HostApi.PROD.name.lowercase(Locale.getDefault())) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // The debug switches are set before init so that init runs with them on.
        ARouter.init(this)
    }

    private fun initCloudTalk() {
        ServiceHelper.getCloudTalkService().apply {
            initSdk(this@BaseApplication)
            setUserId(Common.env)
        }
    }

    private fun initCrashReport() {
        // Every uncaught crash goes to onCrashReport, which logs it and then relaunches the app.
        CrashUtils.init { info ->
            onCrashReport(info)
        }
    }

    abstract fun clearDialog()

    private fun initLogConfig() {
        // A logSwitch of 1 turns on the log, console and log-head switches; any other value turns them off.
        LogUtils.getConfig()
            .setLogSwitch(logSwitch == SpConstant.LOG_SHOW_DEBUG)
            .setConsoleSwitch(logSwitch == SpConstant.LOG_SHOW_DEBUG)
            .setGlobalTag("")
            .setLogHeadSwitch(logSwitch == SpConstant.LOG_SHOW_DEBUG)
            .setLog2FileSwitch(false)
            .setDir("")
            .setFilePrefix("")
            .setFileExtension(".log")
            .setBorderSwitch(true)
            .setSingleTagSwitch(false)
            .setConsoleFilter(LogUtils.V)
            .setFileFilter(LogUtils.V)
            .setStackDeep(1)
            .setStackOffset(0)
            .setSaveDays(3)
            .addFileExtraHead("ExtraKey", "ExtraValue")
    }

    /**
     * Starts the SDK with this Application and resets its unread count on each main-process start.
     */
    private fun initMkTalk() {
        ServiceHelper.getMkTalkService().apply {
            initSdk(this@BaseApplication)
            clearUnreadCount()
        }
    }

    private fun initWeChat() {
        e.u.g.a.c_2.a.a("YOUR_WECHAT_APP_ID")
        e.u.e.r.d_2.a.d(this)
    }

    private fun initRefreshLayout() {
        // Registers the factories that every SmartRefreshLayout uses unless it sets its own header
        // or footer; the footer drawable size is 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            return@setDefaultRefreshHeaderCreator createRefreshHeader(context, layout)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            return@setDefaultRefreshFooterCreator createRefreshFooter(context, layout)
        }
        // This is a static library field, so the string resource replaces the no-more-data text on
        // every ClassicsFooter.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(com.taldabex.commonlib.R.string.common_foot_no_more)

    }

    private fun initAnalytics() {
        e.u.s.b_2
            .L(this)
            .l(e.u.s.d.b_2())
            .l(e.u.s.g.b.a_2())
            .m(e.u.e.o.a_2())
            .I(true)
            .B()
        e.u.s.b_2.r().E("one", e.u.e.o.a_2.a.a())
    }

    private fun initLoggingAndCrash() {
        // Log settings are applied before the crash handler is hooked, so the crash handler's log
        // call follows the configured switches.
        initLogConfig()
        initCrashReport()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 友盟分析
    ///////////////////////////////////////////////////////////////////////////
    fun initOtherSdk() {
        ServiceHelper.getUmengPushService().initPush(this)
        ServiceHelper.getUMStatisticsService().setSessionInterval(1)
    }


}
