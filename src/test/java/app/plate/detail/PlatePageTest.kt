/*
 * Opens a plate page from the community feed and checks its three lists, which are hottest, newest
 * and mine. Each list fills only when its tab is first shown. The first test then comments on two
 * open, approved posts from the newest list and waits for each post's backend comment total to
 * rise by one. The second test shows that, while logged out, the "mine" tab leads to login and
 * publishing does nothing.
 */
package app.plate.detail

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.channel.community.openCommunityFeed
import app.channel.community.rowAt
import app.feed.insert.PlatePostFragment
import app.session.SessionManager
import app.ui.container.CommentPopup
import com.altetia.bj.etown.testing.commentTotal
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The plate page opened from the community feed, with its hottest / newest / mine lists. */
class PlatePageTest : BackendTest() {

    /**
     * Sorting by channel_type puts the child lists in the order hottest, newest, mine, which the
     * destructuring below relies on.
     */
    private fun lists(page: ContainerActivity): List<PlatePostFragment> {
        val plate = page.supportFragmentManager.fragments.filterIsInstance<PlateDetailFragment>().single()
        return plate.childFragmentManager.fragments.filterIsInstance<PlatePostFragment>()
            .sortedBy { it.arguments!!.getInt("channel_type") }
    }


    @Test
    fun plateFromFeedShowsItsThreeLists() {
        val phone = "13800000001"
        loginAs(phone)
        val (main, feed) = openCommunityFeed()
        // The feed's first row holds a nested list of plates, and the test clicks the first plate.
        val plates = rowAt(feed.view!!.findViewById(R.id.mRecyclerView), 0).findViewById<RecyclerView>(R.id.mRecyclerView)
        rowAt(plates, 0).performClick()
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals("PlateFragment", intent.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!.tag)

        // The test builds the plate page from the very intent the feed started.
        val page = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.mTabLayout)
        assertEquals(listOf("最热发布", "最新发布", "我的发布"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The page opens on tab 1, the newest list, so that list loads without a tab selection.
        assertEquals(1, page.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        // Each list loads when its tab is first shown.
        val (hottest, newest, mine) = lists(page)
        waitFor { newest.viewModel.posts.isNotEmpty() }
        tabs.getTabAt(0)!!.select()
        waitFor { hottest.viewModel.posts.isNotEmpty() }
        tabs.getTabAt(2)!!.select()
        waitFor { mine.viewModel.posts.isNotEmpty() }

        val list = newest.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(visibleTexts(rowAt(list, 0)).contains(newest.viewModel.posts[0].content))

        // Comments written on two rows in turn land on their own posts.
        val open = newest.viewModel.posts.withIndex().filter { it.value.isCanComment != "0" && it.value.opState == "approved" }.take(2)
        assertEquals(2, open.size)
        val counts = open.map { commentTotal(it.value.id) }
        open.forEach { (position, _) ->
            tabs.getTabAt(1)!!.select()
            rowAt(list, position).findViewById<View>(R.id.mTvComment).performClick()
            // The popup is read from the private commentDialog field by reflection, and the same
            // field is read again for each row.
            val popup = PlatePostFragment::class.java.getDeclaredField("commentDialog").apply { isAccessible = true }.get(newest) as CommentPopup
            popup.commentInput!!.setText("同问")
            popup.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        }
        // Each of the two posts must gain exactly one comment, so totals of [3, 0] must become [4,
        // 1].
        waitFor { open.map { commentTotal(it.value.id) } == counts.map { it + 1 } }
    }

    @Test
    fun myListNeedsLogin() {
        SessionManager.getInstance().logout()
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "PlateFragment", title = "身边事", id = "pl1", parentId = "cm1"))
        val page = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        // Index 1 is the newest list, the one shown on open.
        waitFor { lists(page)[1].viewModel.posts.isNotEmpty() }
        page.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(2)!!.select()
        var login: Intent? = null
        // The login intent is polled for, because nextStartedActivity returns null until a start
        // happens and consumes the intent when it returns one.
        waitFor { login = shadowOf(page).nextStartedActivity; login != null }
        assertEquals("LoginFragment", login!!.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!.tag)
        // The "mine" list stays empty without a session.
        assertTrue(lists(page)[2].viewModel.posts.isEmpty())
        // The publish button does nothing while logged out.
        page.findViewById<View>(R.id.mIvPublish).performClick()
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }
}
