/*
 * Tests the first news channel's list for a guest with a preset coupon switch and no cached
 * adverts. It checks the exact sequence of row view types and that binding rows raises a news
 * item's read count on the backend. It also checks that the floating menu opens the publish list,
 * and that offset-based load-more adds two rows and then shows the no-more footer. readNum reads a
 * read count straight from the backend's news list request.
 */
package app.channel.news.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.injector.common.NewsFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.CoupleSwitchConfig
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.postJson
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The news list of the first channel (头条): rows of each kind, in-list adverts, read counts, load-more. */
class ChannelNewsTest : BackendTest() {

    /**
     * The channel id sent as condition.id in readNum's request.
     */
    private val headlines = "7896d25d4f0f40198acc61bff0b61359"

    /**
     * Fixes the session's coupon switch and clears cached adverts, so the row sequence depends
     * only on the backend, not on earlier tests.
     */
    @Before
    fun guestWithCouponSwitchOn() {
        SessionManager.getInstance().logout()
        SessionManager.getInstance().coupleSwitchConfig = CoupleSwitchConfig("1", "0", "0")
        SessionManager.getInstance().coupleSwitchStatus = "0"
        SessionManager.getInstance().adItems = null
    }

    private fun readNum(newsId: String): Int {
        // Requests page 0 with a page size of 8.
        val d = postJson("api/news/getAppNewsList", mapOf("condition" to mapOf("id" to headlines), "pagesize" to 8, "pagenum" to 0))
            .getAsJsonObject("data")
        // The item may appear in any of the three arrays; single throws if it is missing or
        // appears twice.
        return (d.getAsJsonArray("topNews") + d.getAsJsonArray("stickNews") + d.getAsJsonArray("newsPoList"))
            .map { it.asJsonObject }.single { it.get("id").asString == newsId }.get("readNum").asInt
    }

    private fun openHeadlines(): ChannelNewsFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single()
        var page: ChannelNewsFragment? = null
        waitFor {
            page = news.childFragmentManager.fragments.filterIsInstance<ChannelNewsFragment>()
                .firstOrNull { it.arguments?.getInt("key_index") == 0 }
            page?.view != null
        }
        return page!!
    }

    private fun RecyclerView.types(): List<Int> = (0 until adapter!!.itemCount).map { adapter!!.getItemViewType(it) }

    /** Binds every row once, the way scrolling through the list does. */
    private fun RecyclerView.scrollThrough() {
        // waitFor { true } gives the looper a pass after each scroll so that row binds before the
        // next one.
        for (i in 0 until adapter!!.itemCount) { scrollToPosition(i); waitFor { true } }
    }

    @Test
    fun headlinesShowRowsInOrderAndReportReads() {
        val before = readNum("n-tt-01")
        val page = openHeadlines()
        val list = page.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { list.adapter!!.itemCount > 0 }

        // coupon row, top news, channel activity, sticky news, then the news with an advert before the 3rd and 7th
        // (wide advert "1", then titled advert "2"); news rows: 3 one image, 4 three images, 7 activity item, 8 video.
        assertEquals(listOf(13, 1, 12, 2, 3, 8, 10, 4, 7, 3, 4, 9, 3, 3), list.types())
        list.scrollThrough()
        // Binding the rows reports reads, so the backend count for n-tt-01 must rise above its
        // earlier value.
        waitFor { readNum("n-tt-01") > before }
        assertTrue(visibleTexts(list).isNotEmpty())

        page.view!!.findViewById<View>(R.id.fab1).performClick()      // floating menu: the road-show list
        val bean = waitForStart(ContainerActivity::class.java).getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        assertEquals("PublishListFragment", bean.tag)
    }

    @Test
    fun loadsMoreByOffsetUntilTheEnd() {
        val page = openHeadlines()
        val list = page.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        val refresh = page.view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // The first page gives 14 rows, the length of the type list checked in the other test.
        waitFor { list.adapter!!.itemCount == 14 }

        refresh.autoLoadMore()
        // The second page adds two news rows, making 16.
        waitFor { list.adapter!!.itemCount == 16 }
        assertEquals(listOf(4, 3), list.types().takeLast(2))   // the last two of the ten news, no top news again

        // The next load-more is issued only after the first has gone back to None.
        waitFor { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        val nothing = RuntimeEnvironment.getApplication().getString(R.string.srl_footer_nothing)
        waitFor { visibleTexts(refresh.refreshFooter!!.view).contains(nothing) }
        // After the end is reached, the third request adds no rows.
        assertEquals(16, list.adapter!!.itemCount)
    }
}
