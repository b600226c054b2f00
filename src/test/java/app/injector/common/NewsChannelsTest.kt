/*
 * Checks the main screen's news tab for a guest. It logs out, waits for the channel tabs to fill,
 * and checks their titles and order. It then moves the pager to the live channel to check the mix
 * of child fragment types. Finally it taps the category icon and checks the data that the editing
 * screen receives.
 */
package app.injector.common

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.channel.live.ui.ChannelLiveFragment
import app.channel.news.ui.ChannelNewsFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The news tab of the main screen (nav "front"), one page per channel of the guest's column list. */
class NewsChannelsTest : BackendTest() {

    @Test
    fun frontTabShowsOnePagePerChannelAndOpensChannelEditing() {
        // The test logs out so that the tab list comes from the guest's columns, which have 8
        // entries.
        SessionManager.getInstance().logout()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single()
        val tabs = news.view!!.findViewById<TabLayout>(R.id.mTabLayout)
        // The tabs fill in asynchronously once the column list arrives, so the test polls for the
        // count.
        waitFor { tabs.tabCount == 8 }

        assertEquals(listOf("头条", "高精尖", "亦麒麟", "尚城", "创新发布", "亦新闻", "亦直播", "文旅"),
            (0 until 8).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = news.view!!.findViewById<ViewPager>(R.id.mViewPager)
        // Index 6 is "亦直播". That page is a ChannelLiveFragment, while the other channels use
        // ChannelNewsFragment.
        pager.setCurrentItem(6, false)
        waitFor { news.childFragmentManager.fragments.any { it is ChannelLiveFragment } }
        assertTrue(news.childFragmentManager.fragments.any { it is ChannelNewsFragment })

        val category = news.view!!.findViewById<View>(R.id.mIvCategory)
        assertEquals(View.VISIBLE, category.visibility)
        category.performClick()
        // waitForStart blocks until ContainerActivity is started and returns the Intent that
        // started it.
        val bean = waitForStart(ContainerActivity::class.java)
            .getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        assertEquals("CategoryFragment", bean.tag)
        // The bean carries the nav id "front", the selected page (6) and all 8 columns, which lets
        // the editing screen restore the same channel.
        assertEquals("front", bean.id)
        assertEquals(6, bean.index)
        assertEquals(8, bean.channelData!!.myColumn!!.size)
    }
}
