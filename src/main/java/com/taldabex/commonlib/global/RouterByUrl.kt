/*
 * Sends the app to a native screen through ARouter, to the cloud talk call, or to an H5 page
 * through RouteNavigator, based on a path or a JSON router string. Router strings go through
 * parsingUrl, which reads skipType and skip, then passes native paths to the goToNative lambda.
 * goToForRouterTest and goToNativeForScan pass their path to goToNative directly. The two
 * navigation lambdas are state in this singleton, so a setter call changes routing for every later
 * caller. An ARouter miss or a parse error shows the scan tip toast and calls the caller's failed
 * callback.
 */
package com.taldabex.commonlib.global

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.GsonBuilder
import com.taldabex.commonlib.R
import com.taldabex.commonlib.app.BaseApplication
import com.taldabex.commonlib.entity.PushData
import app.core.common.session.ActionGuard
import app.shared.common.util.AnalyticsReporter
import lib.shared.core.router.RouteNavigator
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: 首页跳转，要对页面进行重定向
 */
object RouterByUrl {
    /**
     * parsingUrl compares this by exact equality; a match only parses params into PushData and
     * opens nothing.
     */
    const val MK_TALK_PATH = "/AIOT/MKTalk/UI/CallActivity"
    /**
     * goToNative finds this anywhere in a url, ignoring case, but starts the call only on an exact
     * path or androidRoute match.
     */
    const val CLOUD_TALK_SETTING_PATH = "/AIOT/QDFaceAccess/UI/PhoneCallActivity"


    /**
     * Replaceable through setGoToNative. A visitor on a route that needs house auth is sent to
     * the owner certification; the url is not opened and failed is not called.
     */
    private var goToNative : (url: String, isNeedHouseAuth: Boolean, failed: () -> Unit) -> Unit =  { url: String, isNeedHouseAuth: Boolean, failed: () -> Unit ->
        when {
            // The visitor check runs first, so it wins over the cloud talk path and over ARouter.
            isNeedHouseAuth && ActionGuard.isVisitor() -> {
                AnalyticsReporter.openCertification("from_type_visitor")
            }
            url.contains(CLOUD_TALK_SETTING_PATH,ignoreCase = true) -> {
                // The bare path, or the path with a query such as a scan's qrCode.
                if (CLOUD_TALK_SETTING_PATH == url.substringBefore('?')){
                    gotoPhoneCallActivity()
                } else {
                    // Anything else that contains the path must be JSON. Otherwise JSONException
                    // propagates to the caller; every caller catches it except goToNativeForScan.
                    val jsonObject = JSONObject(url)
                    // If androidRoute is missing or differs, nothing opens and failed is not
                    // called; for example,
                    // {"androidRoute":"/x","y":"/AIOT/QDFaceAccess/UI/PhoneCallActivity"} contains
                    // the path but goes nowhere.
                    if (jsonObject.has("androidRoute")) {
                        if (CLOUD_TALK_SETTING_PATH == jsonObject.getString("androidRoute")) {
                            gotoPhoneCallActivity()
                        }
                    }
                }
            }
            else -> {
                // Any other url is parsed as a URI that ARouter resolves against its route table,
                // using the application context.
                val uri = Uri.parse(url)
                ARouter.getInstance().build(uri).navigation(
                    Utils.getApp(),
                    object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                        }

                        // ARouter calls onLost when no route matches the uri.
                        override fun onLost(postcard: Postcard) {
                            ToastUtils.showShort(
                                Utils.getApp().getString(R.string.common_scan_tips)
                            )
                            failed()
                        }
                    })
            }
        }
    }

    /**
     * Replaceable through setGoToNativeForNotification; the default builds an ARouter request from
     * url and, on a miss, shows the scan tip toast and calls failed.
     */
    private var goToNativeForNotification : (url: String, messageId: String, failed: () -> Unit) -> Unit =  { url, messageId, failed ->
        val uri = Uri.parse(url)
        ARouter.getInstance().build(uri).navigation(
            Utils.getApp(),
            object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                }
                override fun onLost(postcard: Postcard) {
                    ToastUtils.showShort(
                        Utils.getApp().getString(R.string.common_scan_tips)
                    )
                    failed()
                }
            })
    }

    /**
     * 通知跳转渠道方式
     */
    private fun goToNativeForNotification(
        url: String,
        messageId: String = "",
        failed: () -> Unit
    ) {
        // Inside this object, a call written as goToNativeForNotification(...) resolves to this
        // member function rather than to the replaceable property of the same name.
        val uri = Uri.parse(url)
        ARouter.getInstance().build(uri).navigation(
            Utils.getApp(),
            object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                }

                override fun onLost(postcard: Postcard) {
                    ToastUtils.showShort(
                        Utils.getApp().getString(R.string.common_scan_tips)
                    )
                    failed()
                }
            })
    }

    /**
     * Returns whatever lambda was last set, or the default.
     */
    fun getGoToNative(): (url: String, isNeedHouseAuth: Boolean, failed: () -> Unit) -> Unit{
        return goToNative
    }

    fun getGoToNativeForNotification(): (url: String, messageId: String, failed: () -> Unit) -> Unit{
        return goToNativeForNotification
    }

    /**
     * The object is a singleton, so the new lambda serves every caller from now on, including
     * parsingUrl's callers.
     */
    fun setGoToNative(goToNative: (url: String, isNeedHouseAuth: Boolean, failed: () -> Unit) -> Unit){
        this.goToNative = goToNative
    }

    fun setGoToNativeForNotification(goToNativeForNotification: (url: String, messageId: String, failed: () -> Unit) -> Unit){
        this.goToNativeForNotification = goToNativeForNotification
    }

    /**
     * 去电接口
     */
    fun gotoPhoneCallActivity(){
        // Starts the call from the topmost activity, with the session's phone and name, and the
        // user and project ids turned into strings.
        ServiceHelper.getCloudTalkService()
            .startChat(
                ActivityUtils.getTopActivity(),
                ActionGuard.getUserPhone(), ActionGuard.getUserName(),
                ActionGuard.getUserId().toString(), ActionGuard.getProjectId().toString())
    }

    /**
     * 处理url重定向、scheme跳转
     * routerUrl 路由地址：
     * {
     * skipType:1
     * skip: {
     * android:'/AIOT/MKTalk/UI/CallActivity'
     * params:{key:value}
     * url:'https://h5.example/page'
     * messageId:0
     * }
     * }
     * skipType  1:原生路由  2:H5页面
     * skip:{}   跳转的参数
     * android:'/AIOT/MKTalk/UI/CallActivity'  //界面路由地址，路由Path
     * params:{key:value}                      //界面路由参数字符串
     * url:'https://h5.example/page'           //H5页面地址
     * messageId                               //消息id，通过backMessageId回传
     */
    private fun parsingUrl(
        context: Context, routerUrl: String?, failed: () -> Unit, backMessageId: ((messageId: Long) -> Unit)? = null,
        function: (url: String, messageId: Long, failed: () -> Unit) -> Unit
    ){
        try {
            // A null or empty string returns without calling failed or showing a toast.
            if (routerUrl == null || routerUrl.isEmpty()) return
            val jsonObject = JSONObject(routerUrl)
            // A missing skipType is treated as 1, the native route.
            val type = if (jsonObject.has("skipType")) {
                jsonObject.getInt("skipType")
            } else 1
            // getJSONObject throws when skip is absent, which lands in the catch below.
            val skipJsonObject = jsonObject.getJSONObject("skip")

            var messageId = 0L
            if (skipJsonObject.has("messageId")){
                messageId = skipJsonObject.getLong("messageId")
            }
            // The messageId, 0 when absent, is reported before routing, so the callback runs even
            // if the route later fails.
            backMessageId?.invoke(messageId)

            // A skipType other than 1 or 2 does nothing and does not call failed.
            when (type) {
                1->{
                    if (skipJsonObject.has("android")) {
                        val androidRoute = skipJsonObject.getString("android")
                        // Routes starting with /AIOT, in any case, bypass goToNative; apart from
                        // MK_TALK_PATH, they hand the whole routerUrl to the cloud talk service.
                        if (androidRoute.startsWith("/AIOT",ignoreCase = true)) {
                            when (androidRoute) {
                                MK_TALK_PATH -> {
                                    if (skipJsonObject.has("params")) {
                                        val pushData = GsonBuilder().create()
                                            .fromJson(skipJsonObject.getString("params"), PushData::class.java)
                                    }
                                }
                                else -> {
                                    ServiceHelper.getCloudTalkService()
                                        .handlePushMessage(
                                            Utils.getApp(),
                                            ActionGuard.getUserId().toString(),
                                            routerUrl
                                        )
                                }
                            }
                        } else {
                            // Other routes get params as a query; for example, android
                            // "/app/detail" with params {"id":"5"} becomes "/app/detail?id=5".
                            var url = skipJsonObject.getString("android")
                            if (skipJsonObject.has("params")) url = parsingParams(skipJsonObject.getString("params"), url)
                            // The third argument becomes routeFailed in the callers, so an ARouter
                            // miss reaches the caller's failed.
                            function(url, messageId) {
                                failed()
                            }
                        }
                    } else {
                        failed()
                    }
                }
                2->{
                    if (skipJsonObject.has("url")){
                        // The H5 address is opened as given, with no house auth flag.
                        RouteNavigator.openUrl(context, skipJsonObject.getString("url"))
                    }else{
                        failed()
                    }
                }
            }
        }catch (e : Exception){
            // Any exception, including a JSONException thrown inside goToNative through function,
            // calls failed before the toast appears.
            failed()
            ToastUtils.showShort(
                Utils.getApp().getString(R.string.common_scan_tips)
            )
        }
    }


    /**
     * 通过URL重定向原生路由
     */
    fun goHomeToForRouterTest(context: Context, target: String, routerUrl: String, failed: () -> Unit){
        try {
            // Bad JSON or an unknown route calls failed; the exception also shows a toast.
            goToNative(JSONObject(routerUrl).getString("androidRoute"), false, failed)
        }catch (e : Exception){
            failed()
            ToastUtils.showShort(
                Utils.getApp().getString(R.string.common_scan_tips)
            )
        }
    }

    /**
     * 通过URL路由跳转原生
     */
    fun goToForRouter(context: Context, routerUrl: String, failed: () -> Unit){
        // An empty string returns silently; the messageId from parsingUrl is dropped, and house
        // auth is never required here.
        if (routerUrl.isEmpty()) return
        parsingUrl(context, routerUrl, failed, null){url, messageId, routeFailed ->
            goToNative(url, false, routeFailed)
        }
    }

    /**
     * Empty input is handled by parsingUrl's own return; backMessageId receives the messageId
     * before navigation.
     */
    fun goToForRouterForNotification(context: Context,routerUrl: String, failed: () -> Unit, backMessageId: (messageId: Long) -> Unit){
        parsingUrl(context, routerUrl, failed, backMessageId){url, messageId, routeFailed ->
            goToNative(url, false, routeFailed)
        }
    }

    @Throws(JSONException::class)
    private fun parsingParams(mParamsString: String?, url: String): String {
        if (mParamsString == null) return ""
        val jsonObject =
            JSONObject(mParamsString)

        val mSetKey = jsonObject.keys()
        val mStringBuffer =
            StringBuffer(url)
        // The '?' is added even when params has no keys, so {} yields "/path?".
        mStringBuffer.append("?")
        while (mSetKey.hasNext()) {
            val key: String = mSetKey.next()
            // getString turns non-string values into text, so 5 becomes "5"; keys and values are
            // appended as they are.
            val value: String = jsonObject.getString(key)
            mStringBuffer.append(key)
            mStringBuffer.append("=")
            mStringBuffer.append(value)
            // The '&' goes only between pairs, never after the last one.
            if (mSetKey.hasNext()) {
                mStringBuffer.append("&")
            }
        }
        return mStringBuffer.toString()
    }

    /**
     * 原生/H5跳转
     * @param target 为"1"时走原生路由，否则打开链接
     * @param isNeedHouseAuth 是否需要绑定房屋
     */
    fun goToForRouterTest(context: Context, target: String, routerUrl: String, isNeedHouseAuth: Boolean = false, failed: () -> Unit){
        try {
            // Only the exact string "1" takes the native route; any other target opens the link.
            if (target == "1") {
                // The wrapper calls failed only on an ARouter miss; the visitor redirect and the
                // cloud talk branch never call it.
                goToNative(routerUrl, isNeedHouseAuth){
                    failed()
                }
            } else {
                RouteNavigator.openUrl(context, routerUrl,isNeedHouseAuth)
            }
        }catch (e : Exception){
            failed()
            ToastUtils.showShort(
                Utils.getApp().getString(R.string.common_scan_tips)
            )
        }
    }

    /**
     * 扫码后添加qrCode参数再走原生路由
     * @param menuId 交给BaseApplication记录
     * @param qrCode 添加至url后面的qrCode参数
     */
    fun goToNativeForScan(url: String, menuId: String, qrCode: String, failed: () -> Unit){
        // The menu id is recorded before navigation, whether or not the route succeeds.
        BaseApplication.setMenuId(menuId)
        // The qrCode is joined with '&' or '?' as needed; for example, "/a/b?x=1" with "q9" gives
        // "/a/b?x=1&qrCode=q9".
        val tempUrl = if (url.contains("?")) {
            "$url&qrCode=${qrCode}"
        } else {
            "$url?qrCode=${qrCode}"
        }
        // House auth is passed as false, so the visitor redirect never applies to scans.
        goToNative(tempUrl, false, failed)
    }

}
