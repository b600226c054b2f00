/*
 * Checks the community tab of the main screen: three community pages in a tab layout, six
 * hot-search chips, the publish button, a chip search and a retry. HomeFragment loads both the
 * communities and the chips, and the first wait requires both counts so that both requests have
 * returned before any assertion. The retry step reloads and compares counts after a fixed settle
 * time, to show that the data is replaced rather than appended.
 */
package app.home.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.channel.community.CommunityFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.main.MainActivity
import com.altetia.bj.etown.ui.search.SearchActivity
import com.github.nukc.stateview.StateView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The community tab of the main screen, one page per community and the hot-search chips. */
class CommunityTabTest : BackendTest() {

    @Test
    fun communityTabShowsCommunitiesAndHotSearches() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = R.id.main_tab_community
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val root = home.view!!
        val tabs = root.findViewById<TabLayout>(R.id.mTabLayout)
        val chips = root.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The two loads finish independently; waiting on only one could leave the other empty.
        waitFor { tabs.tabCount == 3 && (chips.adapter?.itemCount ?: 0) == 6 }

        assertEquals(listOf("亦城圈", "创业者", "亲子"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        // Only three of the six chip words are checked, by their visible text.
        assertTrue(visibleTexts(root).containsAll(listOf("亦庄", "遛娃", "美食")))
        val pages = root.findViewById<ViewPager>(R.id.mViewPager)
        assertEquals(3, pages.adapter!!.count)
        assertTrue(home.childFragmentManager.fragments.any { it is CommunityFragment })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.mIvPublish).visibility)

        // A chip searches posts (type 2) for its word.
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity consumes the intent, so each started activity is read at most once.
        val search = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component?.className)
        // Pairing the two extras gives one assertion that shows both values when it fails; 0 is
        // the default if the type extra is missing.
        assertEquals(2 to "亦庄", search.getIntExtra(SearchActivity.EXTRA_TYPE, 0) to search.getStringExtra(SearchActivity.EXTRA_KEYWORD))

        // A retry loads both again: the pages and chips are replaced, not doubled.
        root.findViewById<StateView>(R.id.mStateView).showRetry().performClick()
        // A fixed wait replaces a condition here, because the counts are the same before and after
        // a correct reload, so there is no change to poll for.
        val settled = System.currentTimeMillis() + 1500
        waitFor { System.currentTimeMillis() > settled }
        // Had the retry appended, these would read 6 and 12.
        assertEquals(3 to 6, tabs.tabCount to chips.adapter!!.itemCount)
    }
}
