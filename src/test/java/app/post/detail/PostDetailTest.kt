/*
 * Opens a post's detail page inside ContainerActivity and waits for the post to load. The tests
 * then toggle the collection and post a comment, each checked against backend counts. They also
 * check the badge's intent for the comment list, the label for each review state, and the refusal
 * on a post that forbids comments. clickAfterThrottle returns a time that the next call takes, so
 * the test's clicks clear the tap throttle.
 */
package app.post.detail

import android.content.Intent
import android.view.View
import app.channel.community.clickAfterThrottle
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A post's detail page: the post, its review state, collect / uncollect and the comment gate. */
class PostDetailTest : BackendTest() {

    /**
     * Builds the detail page for postId with count = 3 and returns only once the view model holds
     * the post.
     */
    private fun open(postId: String): Pair<ContainerActivity, PostDetailFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "PostDetailFragment", id = postId, count = 3))
        val page = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val detail = page.supportFragmentManager.fragments.filterIsInstance<PostDetailFragment>().single()
        waitFor { detail.mViewModel.post != null }
        return page to detail
    }

    @Test
    fun showsPostAndCollectsThenUncollects() {
        val phone = "13800000001"
        loginAs(phone)
        val (page, detail) = open("p04")
        assertTrue(visibleTexts(page).contains("谁知道亦庄哪里可以办居住证？"))
        val before = backend.count("collections", phone)

        // The first click passes 0 as the previous time, and each returned value feeds the next
        // call.
        var t = clickAfterThrottle(page.findViewById(R.id.iv_good), 0)
        // The test waits for both the view model flag and the backend count, so UI state and
        // stored data agree.
        waitFor { detail.mViewModel.collected && backend.count("collections", phone) == before + 1 }
        // A second click on the same control removes the collection again.
        t = clickAfterThrottle(page.findViewById(R.id.iv_good), t)
        waitFor { !detail.mViewModel.collected && backend.count("collections", phone) == before }

        // A comment goes to the backend, to wait for review.
        val comments = backend.count("comments", phone)
        page.findViewById<View>(R.id.tv_comment).performClick()
        // The comment popup lives in the private commentDialog field and is read by reflection.
        val popup = PostDetailFragment::class.java.getDeclaredField("commentDialog").apply { isAccessible = true }.get(detail) as app.ui.container.CommentPopup
        popup.commentInput!!.setText("我也想知道")
        popup.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { backend.count("comments", phone) == comments + 1 && latestToastText() == "评论成功，请等待审核" }

        // The comment badge opens the post's comments with the post's text and comment gate.
        clickAfterThrottle(page.findViewById(R.id.iv_comment_and_go_top), t)
        // The badge starts the comment list, and the bean carries the tag, the post id and the
        // post text in content1.
        val bean = shadowOf(page).nextStartedActivity.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        assertEquals(listOf("PostCommentFragment", "p04", "谁知道亦庄哪里可以办居住证？"), listOf(bean.tag, bean.id, bean.content1))
    }

    @Test
    fun showsReviewStateText() {
        // Review state is shown without a session, so the test logs out.
        SessionManager.getInstance().logout()
        // The finally block puts p07 back to approved even if an assertion fails, so later tests
        // see the seeded state.
        try {
            backend.review("p07", "rejected")
            val (page, _) = open("p07")
            waitFor { visibleTexts(page).contains("退回") }
            backend.review("p07", "toverify")
            // The review state is read when the page opens, so each state needs a new page.
            val (page2, _) = open("p07")
            waitFor { visibleTexts(page2).contains("审核中") }
        } finally {
            backend.review("p07", "approved")
        }
        val (page3, _) = open("p07")
        // An approved post hides the state label completely.
        assertEquals(View.GONE, page3.findViewById<View>(R.id.mTvPostState).visibility)
    }

    @Test
    fun commentBlockedWherePostForbidsIt() {
        val phone = "13800000001"
        loginAs(phone)
        val before = backend.count("comments", phone)
        val (page, _) = open("p06")
        page.findViewById<View>(R.id.tv_comment).performClick()
        // p06 refuses comments with a toast, and the unchanged count shows nothing reached the
        // backend.
        waitFor { latestToastText() == "暂不可评论" }
        assertEquals(before, backend.count("comments", phone))
    }
}
