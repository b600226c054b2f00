package com.altetia.bj.etown.testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

/**
 * Base of the job tests: one backend stand-in per test JVM on a free local port, the app's base URL
 * setting pointed at it, and the plain-HTTP proxy pointed at it too so that no image or page request
 * leaves this machine. Each test gets the real BaseApplication from the manifest.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {

    companion object {
        lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            if (!::backend.isInitialized) {
                backend = BackendServer.start(0)
                System.setProperty("etown.base.url", backend.baseUrl())
                System.setProperty("http.proxyHost", "127.0.0.1")
                System.setProperty("http.proxyPort", backend.port().toString())
            }
        }
    }

    /**
     * Runs the main looper until [done] holds: network answers arrive on other threads, and the
     * looper's clock moves on with real time so that delayed messages (timers) run too.
     */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** The texts of the visible text views under [view], in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    /**
     * Logs [phone] in over plain HTTP the way the app's login does (send code, code login,
     * account) and stores the session and user with SessionManager. Returns the session id.
     */
    fun loginAs(phone: String): String {
        fun call(path: String, form: String? = null): String {
            val c = java.net.URL(backend.baseUrl() + path).openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection
            if (form != null) {
                c.requestMethod = "POST"; c.doOutput = true
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                c.outputStream.use { it.write(form.toByteArray()) }
            }
            return c.inputStream.use { String(it.readBytes()) }
        }
        call("login/sendSmsCode?phone=$phone")
        val code = backend.latestSmsCode(phone)
        val login = com.google.gson.Gson().fromJson(call("login/codeLogin", "account=$phone&code=$code"), com.google.gson.JsonObject::class.java)
        val sessionId = login.get("data").asString
        val account = com.google.gson.Gson().fromJson(call("login/getLoginAccount?sessionId=$sessionId"), com.google.gson.JsonObject::class.java)
        val user = com.google.gson.Gson().fromJson(account.get("data"), com.altetia.bj.etown.model.resp.LoginStateResp::class.java)
        app.session.SessionManager.getInstance().setSessionId(sessionId)
        app.session.SessionManager.getInstance().setUserInfo(user)
        return sessionId
    }
}
