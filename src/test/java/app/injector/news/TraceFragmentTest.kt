/*
 * Checks the footprints screen for a seeded user. The test selects each of the three tabs in turn
 * and waits until that tab's list shows a full first page. It then checks that all three tab
 * titles are visible.
 */
package app.injector.news

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import app.injector.news.extra.TraceListFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** My footprints, three tabs (news/video, live, posts). */
class TraceFragmentTest : BackendTest() {

    @Test
    fun showsFootprintsInThreeTabs() {
        loginAs("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "TraceFragment"))
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val trace = activity.supportFragmentManager.findFragmentByTag("TraceFragment") as TraceFragment
        val tabs = activity.findViewById<TabLayout>(R.id.mTabLayout)
        // Each tab loads when it is first shown; u1 has ten footprints of each kind, a page holds 8.
        for (i in 0..2) {
            // Selecting a tab is what triggers that tab's first load.
            tabs.getTabAt(i)!!.select()
            // The safe calls let the wait keep polling while the list fragment or its view is not
            // yet created. A tab counts as loaded when channel_type (i + 1) shows exactly 8 rows,
            // which is the first page of ten.
            waitFor {
                trace.childFragmentManager.fragments.filterIsInstance<TraceListFragment>()
                    .firstOrNull { it.arguments?.getInt("channel_type") == i + 1 }
                    ?.view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.itemCount == 8
            }
        }
        val texts = visibleTexts(activity)
        // The full text list is the failure message, so a failing run shows what was actually on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("新闻/视频", "直播", "家园")))
    }
}
