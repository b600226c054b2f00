package com.altetia.bj.etown.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.community.repo.PrefsStore2
import app.session.SessionManager
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.startsWithin
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.main.splash.SplashActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Jobs 5 and 6: what the main screen does with the intent that opens it: the splash ad it is handed,
 * a push's "newId" extra, and the deep links etown://newsdetailsId=<id> and etown://http://<page>.
 */
class MainIntentTest : BackendTest() {

    private val app: Context get() = RuntimeEnvironment.getApplication()

    private fun mainWith(configure: Intent.() -> Unit) =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).apply(configure)).setup()

    private fun openedNews(): NewsDetailBean =
        waitForStart(NewsDetailActivity::class.java).getParcelableExtra(NewsDetailActivity.EXTRA_NEWS_DETAIL)!!

    @Before
    fun loggedOut() = SessionManager.getInstance().logout()

    @Test
    fun splashAdIsOpenedFromTheMainScreen() {
        PrefsStore2(app.getSharedPreferences("prefs_default", Context.MODE_PRIVATE)).hasShowedWelcome = true
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val toMain = waitForStart(MainActivity::class.java)
        val ad = toMain.getParcelableExtra<BannerAdEntity>("ad_entity")!!
        assertEquals("3", ad.advertType) // the first splash ad the stand-in serves: a news item

        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        val news = openedNews()
        assertEquals(ad.advertTypeId, news.id)
        assertEquals("1", news.type)
        assertEquals(ad.advertTypeName, news.title)
    }

    @Test
    fun pushNewsIdAndNewsDeepLinkOpenTheNews() {
        mainWith { putExtra("newId", "n-tt-01") }
        assertEquals(NewsDetailBean("n-tt-01", "1", title = ""), openedNews())

        mainWith { action = Intent.ACTION_VIEW; data = Uri.parse("etown://newsdetailsId=n-sc-03") }
        assertEquals(NewsDetailBean("n-sc-03", "1", title = "", cover = ""), openedNews())
    }

    @Test
    fun pageDeepLinkOpensOnlyForAnActivatedEpass() {
        val link = Uri.parse("etown://http://www.activity-h5.example/pages/toupiao.html?activityId=act-vote-01")

        val main = mainWith { action = Intent.ACTION_VIEW; data = link }
        assertTrue(startsWithin(1_500).none { it.component?.className == WebViewActivity::class.java.name })

        loginAs("13800000004") // E-pass activated
        main.newIntent(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(link))
        val page = waitForStart(WebViewActivity::class.java)
        assertEquals(
            "http://www.activity-h5.example/pages/toupiao.html&activityId=act-vote-01",
            page.getStringExtra(WebViewActivity.EXTRA_URL)
        )
    }
}
