package com.altetia.bj.etown.ui.main

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.community.repo.PrefsStore2
import com.altetia.bj.etown.base.BaseApplication
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.main.splash.SplashActivity
import com.altetia.bj.etown.ui.main.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The program's start from its launcher, through the first-run guide, to the
 * main screen with its five tabs. Also the README's start command: it prints what the main screen shows.
 */
class StartAppTest : BackendTest() {

    @Test
    fun startsFromLauncherThroughGuideToMainScreen() {
        val app: Context = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)

        // First run: the splash hands over to the guide.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val guide = shadowOf(splash).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, guide.component?.className)

        // The guide's skip button stores the flag and starts the splash again.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, guide).setup().get()
        welcome.findViewById<android.view.View>(com.altetia.bj.etown.R.id.btnJump).performClick()
        waitFor { shadowOf(welcome).nextStartedActivity?.component?.className == SplashActivity::class.java.name }
        assertTrue(PrefsStore2(app.getSharedPreferences("prefs_default", Context.MODE_PRIVATE)).hasShowedWelcome)

        // Second start: switches, splash ad and login state come from the backend, then the main screen opens.
        val splash2 = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        waitFor { next = shadowOf(splash2).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The first channel's news rows arrive from the backend.
        waitFor { shownRows(main.window.decorView) > 0 }
        val texts = visibleTexts(main)
        println("Main screen shows: $texts")
        assertTrue(texts.containsAll(listOf("新闻", "理论", "服务", "社区")))
    }

    private fun shownRows(view: android.view.View): Int = when {
        !view.isShown -> 0
        view is androidx.recyclerview.widget.RecyclerView -> view.adapter?.itemCount ?: 0
        view is android.view.ViewGroup -> (0 until view.childCount).sumOf { shownRows(view.getChildAt(it)) }
        else -> 0
    }
}
