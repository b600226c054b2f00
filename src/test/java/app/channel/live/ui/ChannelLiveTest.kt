/*
 * Opens the main screen logged out and switches the news pager to page 6 to reach
 * ChannelLiveFragment. It checks the six section rows by view type and pages the look-back section
 * until the footer says there is no more. Finally it opens the first item in row 5's inner list
 * and checks the NewsDetailActivity extra.
 */
package app.channel.live.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.injector.common.NewsFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.main.MainActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The live channel 亦直播: living, upcoming and look-back sections, look-back paging, tap to the live detail. */
class ChannelLiveTest : BackendTest() {

    @Test
    fun liveChannelShowsSectionsPagesLookBackAndOpensDetail() {
        SessionManager.getInstance().logout()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single()
        // Page 6 exists only after all eight channel tabs have loaded.
        waitFor { news.view!!.findViewById<TabLayout>(R.id.mTabLayout).tabCount == 8 }
        // Switches to the page without smooth scrolling, so it changes at once.
        news.view!!.findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(6, false)
        var live: ChannelLiveFragment? = null
        waitFor { live = news.childFragmentManager.fragments.filterIsInstance<ChannelLiveFragment>().firstOrNull(); live?.view != null }
        val list = live!!.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { list.adapter!!.itemCount == 6 }
        // Each of the six rows has its own view type, from 100 to 600.
        assertEquals(listOf(100, 200, 300, 400, 500, 600), (0 until 6).map { list.adapter!!.getItemViewType(it) })

        // look-back: 8 of 10 on the first page, the other 2 on the next, then the end
        val refresh = live!!.view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refresh.autoLoadMore()
        // The first load-more adds exactly one row, making seven.
        waitFor { list.adapter!!.itemCount == 7 }
        // The next autoLoadMore is issued only after the previous load has gone back to None.
        waitFor { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        val nothing = RuntimeEnvironment.getApplication().getString(R.string.srl_footer_nothing)
        // The footer showing srl_footer_nothing marks the end of the data, and the row count stays
        // at 7.
        waitFor { visibleTexts(refresh.refreshFooter!!.view).contains(nothing) }
        assertEquals(7, list.adapter!!.itemCount)

        list.scrollToPosition(5)
        var grid: RecyclerView? = null
        waitFor {
            // Row 5 holds a nested RecyclerView, rv_list; this waits until it has laid out at
            // least one child to tap.
            grid = list.findViewHolderForAdapterPosition(5)?.itemView?.findViewById(R.id.rv_list)
            (grid?.childCount ?: 0) > 0
        }
        grid!!.getChildAt(0).performClick()
        val bean = waitForStart(NewsDetailActivity::class.java).getParcelableExtra<NewsDetailBean>(NewsDetailActivity.EXTRA_NEWS_DETAIL)!!
        // The item opened from that row must carry type "2" in its NewsDetailBean.
        assertEquals("2", bean.type)
    }
}
