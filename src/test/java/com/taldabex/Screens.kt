package com.taldabex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.core.common.session.ActionGuard
import app.login.repository.LoginRepository
import backend.BackendStub
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.taldabex.base.livebus.LiveBus
import com.taldabex.login.request.LoginReq
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Each test gets a new Application while utilcode keeps the first one (and its preferences) in statics:
 * hand it the new one, as a new process would, and start from the backend's data as shipped.
 */
fun freshApp() {
    Utils.init(RuntimeEnvironment.getApplication())
    (SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    BackendStub.reset()
    BackendStub.startForAllHosts()
    // with no sticky bus value and no guarded tap from an earlier test
    ActionGuard::class.java.getDeclaredField("lastGuardedAt").apply { isAccessible = true }.set(null, Long.MIN_VALUE / 2)
    (LiveBus::class.java.getDeclaredField("channels").apply { isAccessible = true }.get(LiveBus.get()) as MutableMap<*, *>).clear()
}

/**
 * Runs the main looper (20 ms at a time, for animations) until [done] holds: the app's requests answer on OkHttp's threads.
 * The first test of a run waits longest, while the classes load.
 */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/** The text of the last toast (utilcode's toasts carry it in a custom view), or null. */
@Suppress("DEPRECATION")
fun toastText(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Draws the activity's window into target/screens/[name].png and returns that file. */
fun screenshot(activity: Activity, name: String): File {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    return File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        .apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
}

/** Every TextView in [view]'s tree, in drawing order. */
fun textViews(view: View): List<TextView> = when (view) {
    is TextView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
    else -> emptyList()
}

/** On the login screen: types [phone], asks for a code, types the issued code (or [code]) and taps login. */
fun typeLogin(login: Activity, phone: String, code: String? = null) {
    login.findViewById<EditText>(com.taldabex.login.R.id.et_phone).setText(phone)
    login.findViewById<View>(com.taldabex.login.R.id.btn_send_code).performClick()
    waitFor("verify code") { BackendStub.issuedCode(phone) != null }
    login.findViewById<EditText>(com.taldabex.login.R.id.et_code).setText(code ?: BackendStub.issuedCode(phone))
    login.findViewById<View>(com.taldabex.login.R.id.btn_login).performClick()
}

/** Signs [phone] in through the login repository, with the code the backend sent it. */
fun signIn(phone: String) {
    val repository = LoginRepository()
    repository.sendVerifyCode("86", phone, "1") {}
    waitFor("verify code") { BackendStub.issuedCode(phone) != null }
    var route: String? = null
    repository.startLogin(LoginReq(countryCode = "86", phone = phone, verifyCode = BackendStub.issuedCode(phone)!!)) { route = it }
    waitFor("login") { route != null }
}

/** Stores [bitmap] as a PNG in the backend stand-in's object store (the MinIO client's path) and returns its URL. */
fun servedImage(name: String, bitmap: Bitmap): String {
    val url = "${BackendStub.startForAllHosts()}/taldabex2-saas-public/image/$name.png"
    (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "PUT"
        doOutput = true
        outputStream.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        check(responseCode == 200) { "image not stored: $responseCode" }
    }
    return url
}
