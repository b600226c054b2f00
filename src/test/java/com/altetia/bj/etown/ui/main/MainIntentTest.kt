/*
 * Drives MainActivity under Robolectric with different launch intents and checks which activity it
 * starts next, reading started intents through the waitForStart and startsWithin helpers. The
 * @Before hook ends any session, so every test begins logged out. This is what lets the page deep
 * link test see the link refused before it logs in. The splash tests first mark the guide as shown
 * so SplashActivity reaches its ad. They then feed the intent the splash starts back into a
 * freshly built MainActivity, just as the system would.
 */
package com.altetia.bj.etown.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.community.repo.PrefsStore2
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.startsWithin
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.main.splash.SplashActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * What the main screen does with the intent that opens it: the splash ad it is handed on a tap,
 * a push's "newId" extra, and the deep links etown://newsdetailsId=<id> and etown://http://<page>.
 */
class MainIntentTest : BackendTest() {

    /**
     * A getter rather than a stored value, so each use reads the application Robolectric set up
     * for the current test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds the launch intent, lets the caller add extras, action or data, and runs the activity
     * through create, start and resume with setup().
     */
    private fun mainWith(configure: Intent.() -> Unit) =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).apply(configure)).setup()

    /**
     * Waits for the next NewsDetailActivity start and unwraps its parcelled bean; the !! turns a
     * missing extra into a test failure.
     */
    private fun openedNews(): NewsDetailBean =
        waitForStart(NewsDetailActivity::class.java).getParcelableExtra(NewsDetailActivity.EXTRA_NEWS_DETAIL)!!

    @Before
    fun loggedOut() = SessionManager.getInstance().logout()

    /** The splash as the launcher starts it, once its ad's cover shows. */
    private fun splashWithAd(): View {
        // Without this flag the splash goes to the first-run guide instead of its ad, and the ad
        // view would never show.
        PrefsStore2(app.getSharedPreferences("prefs_default", Context.MODE_PRIVATE)).hasShowedWelcome = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val ad = splash.findViewById<View>(R.id.mIvSplashAd)
        // The ad view exists before it is visible, so this polls until it is actually shown on
        // screen.
        waitFor { ad.isShown }
        return ad
    }

    @Test
    fun splashAdShowsAndWithoutATapTheMainScreenOpensAlone() {
        splashWithAd()
        val toMain = waitForStart(MainActivity::class.java)
        // Without a tap the splash passes no ad along, so the main screen has nothing to forward.
        assertNull(toMain.getParcelableExtra<BannerAdEntity>("ad_entity"))

        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        // A negative check can only wait a fixed window, so it collects starts for 1.5 s and
        // asserts none was a news page.
        assertTrue(startsWithin(1_500).none { it.component?.className == NewsDetailActivity::class.java.name })
    }

    @Test
    fun tappedSplashAdIsOpenedFromTheMainScreen() {
        splashWithAd().performClick()
        val toMain = waitForStart(MainActivity::class.java)
        val ad = toMain.getParcelableExtra<BannerAdEntity>("ad_entity")!!
        assertEquals("3", ad.advertType) // the first splash ad the stand-in serves: a news item

        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        val news = openedNews()
        // The main screen builds the news bean from the ad: the ad's type id becomes the news id,
        // its type name the title, and the news type is always "1".
        assertEquals(ad.advertTypeId, news.id)
        assertEquals("1", news.type)
        assertEquals(ad.advertTypeName, news.title)
    }

    @Test
    fun pushNewsIdAndNewsDeepLinkOpenTheNews() {
        mainWith { putExtra("newId", "n-tt-01") }
        // A push carries only the id, so the bean has type "1" and an empty title; the deep link
        // bean is also compared with an empty cover.
        assertEquals(NewsDetailBean("n-tt-01", "1", title = ""), openedNews())

        mainWith { action = Intent.ACTION_VIEW; data = Uri.parse("etown://newsdetailsId=n-sc-03") }
        assertEquals(NewsDetailBean("n-sc-03", "1", title = "", cover = ""), openedNews())
    }

    @Test
    fun pageDeepLinkOpensOnlyForAnActivatedEpass() {
        val link = Uri.parse("etown://http://www.activity-h5.example/pages/toupiao.html?activityId=act-vote-01")

        val main = mainWith { action = Intent.ACTION_VIEW; data = link }
        // Logged out, the page link is ignored: no web page starts within 1.5 s.
        assertTrue(startsWithin(1_500).none { it.component?.className == WebViewActivity::class.java.name })

        loginAs("13800000004") // E-pass activated
        main.newIntent(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(link))
        val page = waitForStart(WebViewActivity::class.java)
        assertEquals(
            "http://www.activity-h5.example/pages/toupiao.html?activityId=act-vote-01",
            page.getStringExtra(WebViewActivity.EXTRA_URL)
        )
    }
}
