/*
 * Drives the notification click handler registered with the push SDK and checks which activities
 * start. click takes the handler from PushAgent, asserts that it is a PushNotificationHandler, and
 * passes it a message built from JSON with the given extra object. The first test follows the news
 * all the way to collecting it. The second checks that without a newId extra only SplashActivity
 * starts within one second.
 */
package app.inject

import android.view.View
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.postJson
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * A tapped push notification. The click handler the application registers opens the app, and
 * half a second later the news named by the "newId" extra; a push without it opens only the app.
 */
class PushNotificationHandlerTest : BackendTest() {

    private fun click(extra: String) {
        val app = RuntimeEnvironment.getApplication()
        val handler = PushAgent.getInstance(app).notificationClickHandler
        // The type check comes first; calling handleMessage on some other handler would test
        // nothing of this app.
        assertTrue(handler is PushNotificationHandler)
        // extra is spliced into the JSON text as it is, so callers must pass a JSON object
        // literal.
        handler.handleMessage(app, UMessage(JSONObject(
            """{"msg_id":"m1","display_type":"notification","body":{"title":"亦城新闻","text":"点击查看","after_open":"go_app"},"extra":$extra}"""
        )))
    }

    @Test
    fun newsPushOpensTheAppThenTheNews() {
        click("""{"newId":"n-tt-01"}""")

        val launch = waitForStart(SplashActivity::class.java)
        // The splash intent carries newId as well, ahead of the delayed news start.
        assertEquals("n-tt-01", launch.getStringExtra("newId"))
        val news = waitForStart(NewsDetailActivity::class.java)
        assertEquals(
            NewsDetailBean("n-tt-01", "1", false, ""),
            news.getParcelableExtra<NewsDetailBean>(NewsDetailActivity.EXTRA_NEWS_DETAIL)
        )

        // The push names no title: a collect from the opened news still sends one.
        val session = loginAs("13900000019")
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, news).setup().get()
        detail.findViewById<View>(R.id.mIvCollect).performClick()
        // One collect click must create exactly one collection for this user.
        waitFor { backend.count("collections", "13900000019") == 1 }
        val collected = postJson("collection/getCollectionList", mapOf("sessionId" to session)).getAsJsonArray("data")
        // With no title from the push, the collection takes the app name as its title.
        assertEquals(detail.getString(R.string.app_name), collected[0].asJsonObject.get("collectionTitle").asString)
    }

    @Test
    fun pushWithoutNewsIdOpensOnlyTheApp() {
        click("""{"other":"x"}""")
        // startsWithin gathers every activity start in the window, so a news start would show up
        // as a second entry.
        val starts = startsWithin(1_000).map { it.component?.className }
        assertEquals(listOf(SplashActivity::class.java.name), starts)
    }
}
