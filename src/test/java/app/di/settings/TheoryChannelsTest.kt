/*
 * Checks the theory tab, the second bottom tab, while logged out: its three channel tabs, the news
 * list of the first channel, a switch to the live page, and the channel-editing entry.
 * ChannelCategoryFragment holds a ViewPager whose child fragments appear only after loading, so
 * the test polls the child fragment manager instead of reading pages directly. The category button
 * must open ContainerActivity with a bean that names CategoryFragment and the id theory.
 */
package app.di.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.channel.live.ui.ChannelLiveFragment
import app.channel.news.ui.ChannelNewsFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The second tab (nav "theory"): its own channels as news and live pages, and its channel editing. */
class TheoryChannelsTest : BackendTest() {

    @Test
    fun theoryTabShowsItsChannels() {
        // Logging out first keeps the tab content independent of any session left by another test.
        SessionManager.getInstance().logout()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = R.id.main_tab_theory
        val theory = main.supportFragmentManager.fragments.filterIsInstance<ChannelCategoryFragment>().single()
        val root = theory.view!!
        val tabs = root.findViewById<TabLayout>(R.id.mTabLayout)
        waitFor { tabs.tabCount == 3 }
        assertEquals(listOf("理论学习", "党建", "理论直播"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })

        // the first page: the news of 理论学习 (top news first, no in-list adverts on this channel)
        var page: ChannelNewsFragment? = null
        waitFor {
            // Pages are told apart by their key_index argument; the lambda reassigns page on each
            // poll until the first page's list has rows.
            page = theory.childFragmentManager.fragments.filterIsInstance<ChannelNewsFragment>().firstOrNull { it.arguments?.getInt("key_index") == 0 }
            (page?.view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.itemCount ?: 0) > 0
        }
        val rows = page!!.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!
        // The first page of this channel yields exactly 9 rows.
        assertEquals(9, rows.itemCount)
        assertTrue((0 until rows.itemCount).none { rows.getItemViewType(it) in listOf(9, 10) })
        // Passing false switches pages without animation, so the live fragment can attach straight
        // away.
        root.findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(2, false)
        waitFor { theory.childFragmentManager.fragments.any { it is ChannelLiveFragment } }

        root.findViewById<View>(R.id.mIvCategory).performClick()
        // waitForStart returns the started intent, and the bean carried in it is checked.
        val bean = waitForStart(ContainerActivity::class.java).getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        assertEquals("CategoryFragment", bean.tag)
        assertEquals("theory", bean.id)
    }
}
