/*
 * Reaches the innovation pages the way a user does: builds MainActivity, waits for a channel news
 * page, taps one of its floating buttons and builds a ContainerActivity from the intent that tap
 * started. all flattens the fragment tree because the channel page sits inside nested child
 * fragment managers. The list page is checked for its five items, their texts and the detail it
 * opens. The intro page must show some text, and the road show opens PublishDetailFragment without
 * the container's title bar.
 */
package com.altetia.bj.etown.ui.innovate

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.channel.news.ui.ChannelNewsFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import innovate.intro.InnovateIntroFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import publish.detail.PublishDetailFragment
import publish.list.PublishListFragment

/** The innovation pages opened from the floating menu of the news list. */
class InnovationPagesTest : BackendTest() {

    /**
     * Depth-first: each fragment comes before its children, so firstOrNull below takes the first
     * match in that order.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /** Taps a floating-menu button of the first news channel page and returns the page it opens. */
    private fun openFromNewsMenu(buttonId: Int): ContainerActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var news: ChannelNewsFragment? = null
        // Fragments attach asynchronously, so the search repeats until a ChannelNewsFragment with
        // a created view exists.
        waitFor { news = all(main.supportFragmentManager.fragments).filterIsInstance<ChannelNewsFragment>().firstOrNull { it.view != null }; news != null }
        news!!.view!!.findViewById<View>(buttonId).performClick()
        var next: Intent? = null
        // Each poll takes one started intent from the main activity, so earlier starts of other
        // activities are skipped until one targets ContainerActivity.
        waitFor { next = shadowOf(main).nextStartedActivity; next?.component?.className == ContainerActivity::class.java.name }
        // Robolectric does not launch started activities, so building one from the captured intent
        // is what opens the page.
        return Robolectric.buildActivity(ContainerActivity::class.java, next).setup().get()
    }

    private fun title(a: ContainerActivity) = a.findViewById<TextView>(R.id.mTvPageTitle).text.toString()

    @Test
    fun innovationListShowsFiveListsAndOpensTheDetail() {
        val list = openFromNewsMenu(R.id.fab1)
        assertTrue(list.supportFragmentManager.fragments.any { it is PublishListFragment })
        assertEquals("创新清单", title(list))
        val rv = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits both for the five items and for a bound first view holder, since the items come
        // from the backend and layout happens on the looper.
        waitFor { rv.adapter?.itemCount == 5 && rv.findViewHolderForAdapterPosition(0) != null }
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("城市创新合作清单", first.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("联系人：王五", first.findViewById<TextView>(R.id.name).text.toString())

        first.performClick()
        // The tap's start is read at once, with no wait; the expected bean holds only the tag and
        // the item's title.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(ContainerBean("PublishDetailFragment", "城市创新合作清单"), intent.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO))
        val detail = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        assertTrue(detail.supportFragmentManager.fragments.any { it is PublishDetailFragment })
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mTitleView).visibility)
        // The page's own back button closes it.
        detail.supportFragmentManager.fragments.filterIsInstance<PublishDetailFragment>().single().view!!.findViewById<View>(R.id.mTvBack).performClick()
        waitFor { detail.isFinishing }
    }

    @Test
    fun innovationIntroAndRoadShowPages() {
        val intro = openFromNewsMenu(R.id.fab3)
        assertTrue(intro.supportFragmentManager.fragments.any { it is InnovateIntroFragment })
        assertEquals("创新发布", title(intro))
        assertTrue(visibleTexts(intro).isNotEmpty())

        // A second MainActivity is built for this tap; fab2 is expected to open the detail page
        // with its own title bar, as the list item did.
        val roadShow = openFromNewsMenu(R.id.fab2)
        assertTrue(roadShow.supportFragmentManager.fragments.any { it is PublishDetailFragment })
        assertEquals(View.GONE, roadShow.findViewById<View>(R.id.mTitleView).visibility)
    }
}
