/*
 * Tests the community tab's feed against the backend, using openCommunityFeed and rowAt. It checks
 * the leading item types, loading five more posts, and opening a post. It also checks one
 * logged-in praise, a repeated praise and a share on a row. The backend counts per phone are read
 * before and after, so the assertions don't depend on earlier tests' records.
 */
package app.channel.community

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.community.provider.CommunityMultipleEntity
import app.home.ui.HomeFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The community feed (plates, banner, posts) and praising a post in it, once. */
class CommunityFeedTest : BackendTest() {

    @Test
    fun feedShowsPlatesBannerAndPostsAndOpensPost() {
        SessionManager.getInstance().logout()
        val (main, feed) = openCommunityFeed()
        val list = feed.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        val types = feed.mViewModel.items.map { it.type }
        // The backend data fixes the types of the first three items.
        assertEquals(listOf(1, 4, 2), types.take(3))
        // The first page holds five posts.
        assertEquals(5, types.count { it == CommunityMultipleEntity.TYPE_POST_CONTENT })
        // The first row shows the plate names.
        assertTrue(visibleTexts(rowAt(list, 0)).containsAll(listOf("身边事", "晒美食", "问答")))

        // Pulling up loads the next five posts.
        feed.view!!.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
        waitFor { feed.mViewModel.items.count { it.type == CommunityMultipleEntity.TYPE_POST_CONTENT } == 10 }
        // Ten distinct ids mean the second page repeats none of the first.
        assertEquals(10, feed.mViewModel.items.mapNotNull { it.postContent?.id }.distinct().size)

        // Index 3 is the first item after the three leading ones, and it must be a post or the !!
        // throws.
        val post = feed.mViewModel.items[3].postContent!!
        rowAt(list, 3).performClick()
        // This is read without waitFor, so the row click must start the activity synchronously.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ContainerActivity::class.java.name, next.component?.className)
        val bean = next.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        assertEquals("PostDetailFragment" to post.id, bean.tag to bean.id)
    }

    @Test
    fun praiseCountsOnceAndUpdatesTheRow() {
        val phone = "13800000003"
        loginAs(phone)
        val (_, feed) = openCommunityFeed()
        val list = feed.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // If no post is unpraised, indexOfFirst returns -1 and the next line throws.
        val position = feed.mViewModel.items.indexOfFirst { it.postContent?.praise == false }
        val post = feed.mViewModel.items[position].postContent!!
        val before = backend.count("praises", phone)
        val num = post.praiseNum

        rowAt(list, position).findViewById<View>(R.id.mTvThumbUp).performClick()
        // Waits for both the backend record and the post's praise flag.
        waitFor { backend.count("praises", phone) == before + 1 && post.praise }
        // The thumb-up view must show exactly one text: the old count plus one.
        assertEquals((num + 1).toString(), visibleTexts(rowAt(list, position).findViewById<View>(R.id.mTvThumbUp)).single())

        rowAt(list, position).findViewById<View>(R.id.mTvThumbUp).performClick()
        // A second praise only shows this toast; the backend count stays at before + 1.
        waitFor { latestToastText() == "您已经点过赞了" }
        assertEquals(before + 1, backend.count("praises", phone))

        // Sharing records the share and counts it on the row.
        val shares = backend.count("shares", phone)
        val shareNum = post.shareNum
        rowAt(list, position).findViewById<View>(R.id.mTvSharePost).performClick()
        // Waits until both the backend share record and the row's shown count have risen by one.
        waitFor { backend.count("shares", phone) == shares + 1 && visibleTexts(rowAt(list, position).findViewById<View>(R.id.mTvSharePost)) == listOf((shareNum + 1).toString()) }
    }
}
