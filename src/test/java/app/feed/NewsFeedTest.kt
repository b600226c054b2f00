/*
 * Follows the smart-town feed that the main screen's centre button opens: the first page, three
 * load-more rounds to the end, a pull-to-refresh reset, and a tap on a news row. The feed runs in
 * a separately built ContainerActivity made from the intent MainActivity started. Each load-more
 * waits for the refresh layout to return to RefreshState.None, so the next call starts from an
 * idle state.
 */
package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The smart-town feed behind the centre button: full-view card, greeting + news blocks (3 a page), load-more. */
class NewsFeedTest : BackendTest() {

    @Test
    fun centreButtonOpensFeedWithCardGreetingAndNewsPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.mIvCenterButton).performClick()
        val feed = Robolectric.buildActivity(ContainerActivity::class.java, waitForStart(ContainerActivity::class.java)).setup().get()
        val list = feed.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Six rows make up the first page, laid out as the next comment lists.
        waitFor { list.adapter!!.itemCount == 6 }
        // card, "today HH:mm" label, greeting, three news
        assertEquals(listOf(100, 200, 400, 300, 300, 300), (0 until 6).map { list.adapter!!.getItemViewType(it) })
        val texts = visibleTexts(list)
        assertTrue(texts.toString(), texts.contains("全景亦庄") && texts.any { it.startsWith("今天") })

        // the 7 news of the column come 3, 3 and 1, each block under a greeting; then the end
        val refresh = feed.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refresh.autoLoadMore()
        // From 6 to 10 rows: one greeting plus the next three news.
        waitFor { list.adapter!!.itemCount == 10 }
        waitFor { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        // From 10 to 12 rows: one greeting plus the single remaining news, 3 + 3 + 1 = 7 news in
        // all.
        waitFor { list.adapter!!.itemCount == 12 }
        waitFor { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        // The third load-more adds no rows; the footer shows the no-more-data text instead.
        waitFor { visibleTexts(refresh.refreshFooter!!.view).contains(feed.getString(R.string.smart_etown_no_more_data)) }
        assertEquals(12, list.adapter!!.itemCount)
        // a pull-down starts the news again from the first page
        refresh.autoRefresh()
        // The refresh drops the later pages and returns to the 6-row first page.
        waitFor { list.adapter!!.itemCount == 6 && refresh.state == RefreshState.None }

        // Position 3 is the first news row, after the card, the label and the greeting.
        list.scrollToPosition(3)
        waitFor { list.findViewHolderForAdapterPosition(3) != null }
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val bean = waitForStart(NewsDetailActivity::class.java).getParcelableExtra<NewsDetailBean>(NewsDetailActivity.EXTRA_NEWS_DETAIL)!!
        // A news item opened from the feed carries type "1" in its detail bean.
        assertEquals("1", bean.type)
    }
}
