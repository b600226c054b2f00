/*
 * Opens the community feed through openCommunityFeed and taps the avatar on the first post by u1.
 * It then follows the started intent into UserHomeActivity. There it checks the author's name, the
 * two tabs and the two list fragments. PostListFragment loads on start, while RecordListFragment's
 * items are awaited after its tab is selected.
 */
package com.altetia.bj.etown.ui.user.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.channel.community.openCommunityFeed
import app.channel.community.rowAt
import app.injector.detail.extra.RecordListFragment
import app.post.list.PostListFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Another user's home, opened from a post in the community feed: that user's posts and likes. */
class UserHomeTest : BackendTest() {

    @Test
    fun authorHomeShowsPostsAndLikes() {
        SessionManager.getInstance().logout()
        val (main, feed) = openCommunityFeed()
        // Finds the row by its poster; if no post by u1 is loaded, indexOfFirst gives -1 and the
        // item lookup below throws.
        val position = feed.mViewModel.items.indexOfFirst { it.postContent?.postUser == "u1" }
        val author = feed.mViewModel.items[position].postContent!!
        val list = feed.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        rowAt(list, position).findViewById<View>(R.id.mIvUserPhoto).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name, intent.component?.className)
        // The user id reaches the home screen inside a ContainerBean under EXTRA_CONTAINER.
        assertEquals("u1", intent.getParcelableExtra<ContainerBean>(UserHomeActivity.EXTRA_CONTAINER)!!.id)

        val home = Robolectric.buildActivity(UserHomeActivity::class.java, intent).setup().get()
        assertTrue(visibleTexts(home).contains(author.userName))
        val tabs = home.findViewById<TabLayout>(R.id.mTabLayout)
        assertEquals(listOf("帖子", "点赞"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // single() fails if either fragment is missing or present more than once.
        val posts = home.supportFragmentManager.fragments.filterIsInstance<PostListFragment>().single()
        val likes = home.supportFragmentManager.fragments.filterIsInstance<RecordListFragment>().single()
        waitFor { posts.mViewModel.mDataList.isNotEmpty() }
        tabs.getTabAt(1)!!.select()
        waitFor { likes.mViewModel.items.isNotEmpty() }
        // Every listed post is by u1, and the post whose avatar was tapped is among them.
        assertTrue(posts.mViewModel.mDataList.all { it.postUser == "u1" })
        assertTrue(posts.mViewModel.mDataList.any { it.id == author.id })
        // At least eight liked items are expected for this user.
        assertTrue(likes.mViewModel.items.size >= 8)
    }
}
