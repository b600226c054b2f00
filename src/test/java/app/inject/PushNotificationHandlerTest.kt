package app.inject

import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.startsWithin
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.main.splash.SplashActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * Job 5: a tapped push notification. The click handler the application registers opens the app, and
 * half a second later the news named by the "newId" extra; a push without it opens only the app.
 */
class PushNotificationHandlerTest : BackendTest() {

    private fun click(extra: String) {
        val app = RuntimeEnvironment.getApplication()
        val handler = PushAgent.getInstance(app).notificationClickHandler
        assertTrue(handler is PushNotificationHandler)
        handler.handleMessage(app, UMessage(JSONObject(
            """{"msg_id":"m1","display_type":"notification","body":{"title":"亦城新闻","text":"点击查看","after_open":"go_app"},"extra":$extra}"""
        )))
    }

    @Test
    fun newsPushOpensTheAppThenTheNews() {
        click("""{"newId":"n-tt-01"}""")

        val launch = waitForStart(SplashActivity::class.java)
        assertEquals("n-tt-01", launch.getStringExtra("newId"))
        val news = waitForStart(NewsDetailActivity::class.java)
        assertEquals(
            NewsDetailBean("n-tt-01", "1", false, ""),
            news.getParcelableExtra<NewsDetailBean>(NewsDetailActivity.EXTRA_NEWS_DETAIL)
        )
    }

    @Test
    fun pushWithoutNewsIdOpensOnlyTheApp() {
        click("""{"other":"x"}""")
        val starts = startsWithin(1_000).map { it.component?.className }
        assertEquals(listOf(SplashActivity::class.java.name), starts)
    }
}
