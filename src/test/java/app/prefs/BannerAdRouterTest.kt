/*
 * Drives BannerAdRouter.handleClick with hand-built BannerAdEntity values and checks where each
 * tap lands. The channel test builds a real MainActivity and watches its outer and inner
 * ViewPagers, using waitFor because the channel data arrive from the backend asynchronously. The
 * per-type test taps from a bare Activity and reads the intents started within 100 ms through
 * startsWithin. Each test starts logged out, and the activity ad logs in midway, so the order of
 * the taps inside eachAdTypeOpensItsScreen matters.
 */
package app.prefs

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import app.injector.common.NewsFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.startsWithin
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

/**
 * A tapped ad goes where its advertType says: 1 a main tab (and channel), 2 a web page,
 * 3/4 news or live detail, 5 an activity page (logged in only), 6 a community plate, 7 a mini program.
 */
class BannerAdRouterTest : BackendTest() {

    /**
     * Runs before every test so the activity ad's logged-out branch is met first; a session left
     * over from another test would make that tap open a page instead of nothing.
     */
    @Before
    fun loggedOut() = SessionManager.getInstance().logout()

    @Test
    fun channelAdSwitchesTheMainTabAndChannel() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.mViewPager)
        // single() fails the test if the main page hosts no NewsFragment or several, so the
        // channel pager found next belongs to the one news tab.
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single()
        // Both pagers use the id mViewPager; main.findViewById returned the tab pager, and
        // searching inside the fragment's own view is what finds the channel pager.
        val channels = news.view!!.findViewById<ViewPager>(R.id.mViewPager)
        // The channel list is filled from the backend, so the taps below wait until the adapter
        // holds the channels and position 3 exists to move to.
        waitFor { (channels.adapter?.count ?: 0) == 8 } // the guest's front channels

        // advertTypeNav picks the main tab: "theory" is expected to land on tab 1, and the
        // advertTypeId given with it is not checked here.
        BannerAdRouter.handleClick(main, BannerAdEntity(advertType = "1", advertTypeNav = "theory", advertTypeId = "c-dj"))
        waitFor { pager.currentItem == 1 }
        // Going back to "front" with a channel id expects tab 0 and then channel position 3; both
        // are awaited because the switch may be posted to the looper.
        BannerAdRouter.handleClick(main, BannerAdEntity(advertType = "1", advertTypeNav = "front", advertTypeId = "291c26d8d50f4ca4939edecb70f99e1d"))
        waitFor { pager.currentItem == 0 }
        waitFor { channels.currentItem == 3 } // 尚城
    }

    @Test
    fun eachAdTypeOpensItsScreen() {
        // A plain Activity is enough as host for these types, since only the started intents are
        // inspected and no screen of the app has to exist.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // startsWithin drains every start made within 100 ms, so each tap yields its own list;
        // single() on it asserts that exactly one screen opened.
        fun tap(ad: BannerAdEntity) = BannerAdRouter.handleClick(host, ad).let { startsWithin(100) }

        val web = tap(BannerAdEntity(advertType = "2", name = "文化节", url = "http://activity.placeholder.example/culture")).single()
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("文化节", web.getStringExtra(WebViewActivity.EXTRA_TITLE))
        assertEquals("http://activity.placeholder.example/culture", web.getStringExtra(WebViewActivity.EXTRA_URL))

        // Types 3 and 4 both open NewsDetailActivity; each pair maps the ad type to the detail
        // type the bean must carry, with id, title and cover copied from the ad.
        for ((type, detailType) in listOf("3" to "1", "4" to "2")) {
            val news = tap(BannerAdEntity(advertType = type, advertTypeId = "n-$type", advertTypeName = "标题$type", advertCover = "http://img.example/$type.png")).single()
            assertEquals(NewsDetailActivity::class.java.name, news.component?.className)
            assertEquals(
                NewsDetailBean("n-$type", detailType, title = "标题$type", cover = "http://img.example/$type.png"),
                news.getParcelableExtra<NewsDetailBean>(NewsDetailActivity.EXTRA_NEWS_DETAIL)
            )
        }

        // With activityType VOTE, the same ad is tapped twice: logged out it starts nothing, and
        // after loginAs it opens a web page whose URL ends in the ad's advertTypeId.
        val vote = BannerAdEntity(advertType = "5", activityType = "VOTE", advertTypeId = "act-vote-01", advertTypeName = "最美社区投票")
        assertTrue("logged out: an activity ad opens nothing", tap(vote).isEmpty())
        loginAs("13800000003")
        val page = tap(vote).single()
        assertEquals("http://www.activity-h5.example/pages/toupiao.html?activityId=act-vote-01", page.getStringExtra(WebViewActivity.EXTRA_URL))
        assertEquals("最美社区投票", page.getStringExtra(WebViewActivity.EXTRA_TITLE))

        // Type 6 opens ContainerActivity with the PlateFragment tag: the ad's name becomes the
        // bean's title, its cover the imageUrl and advertTypeId the id.
        val plate = tap(BannerAdEntity(advertType = "6", name = "身边事", advertCover = "http://img.example/pl1.png", advertTypeId = "pl1")).single()
        assertEquals(ContainerActivity::class.java.name, plate.component?.className)
        assertEquals(
            ContainerBean("PlateFragment", title = "身边事", imageUrl = "http://img.example/pl1.png", id = "pl1"),
            plate.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)
        )

        assertTrue("a mini program opens no screen of the app", tap(BannerAdEntity(advertType = "7")).isEmpty())
        assertTrue("an unknown type does nothing", tap(BannerAdEntity(advertType = "9")).isEmpty())
        // Drops the session that loginAs stored so it does not outlast this test.
        SessionManager.getInstance().logout()
    }
}
