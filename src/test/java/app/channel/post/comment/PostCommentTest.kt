/*
 * Drives PostCommentFragment inside a real ContainerActivity under Robolectric against the test
 * backend. It checks the first page of comments, praising a comment once, posting a comment, and
 * the refusal when commenting is off. open builds the ContainerBean that picks the fragment,
 * starts the activity and waits until the view model holds comments, so every test starts with
 * data loaded. Each test logs in first and reads backend counts before it acts, so the assertions
 * compare deltas rather than absolute totals.
 */
package app.channel.post.comment

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.channel.community.rowAt
import app.ui.container.CommentPopup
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

/** A post's comments: paged list, praising a comment once, writing a comment, the comment gate. */
class PostCommentTest : BackendTest() {

    /**
     * isComment goes straight into the bean; the tests pass "1" for a post open to comments and
     * "0" for one whose container forbids them.
     */
    private fun open(isComment: String?): Pair<ContainerActivity, PostCommentFragment> {
        val bean = ContainerBean(tag = "PostCommentFragment", id = "p01", count = 10, isComment = isComment,
            content1 = "亦庄线末班车延长了，下班晚也不怕了", content2 = "亦城小王  1小时前")
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, bean)
        val page = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<PostCommentFragment>().single()
        // Without this wait the list could still be empty, and the index lookups in the tests
        // would fail.
        waitFor { fragment.viewModel.comments.isNotEmpty() }
        return page to fragment
    }

    @Test
    fun showsCommentsPraisesOnceAndWritesOne() {
        val phone = "13800000001"
        loginAs(phone)
        val (page, fragment) = open("1")
        // Only the first page is expected here: 8 comments, even though the bean passes count =
        // 10.
        assertEquals(8, fragment.viewModel.comments.size)
        assertTrue(visibleTexts(page).contains("亦庄线末班车延长了，下班晚也不怕了"))

        // Praise a comment once: the backend holds one more praise and the row counts it.
        val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Picks the first comment this user has not praised yet. indexOfFirst gives -1 if all of
        // them are praised, and the lookup on the next line would then throw.
        val position = fragment.viewModel.comments.indexOfFirst { !it.praiseState }
        val num = fragment.viewModel.comments[position].praiseNum
        val praises = backend.count("praises", phone)
        rowAt(list, position).findViewById<View>(R.id.zan).performClick()
        // Both the view model flag and the backend count must change; waiting on only one could
        // pass before the request finished.
        waitFor { fragment.viewModel.comments[position].praiseState && backend.count("praises", phone) == praises + 1 }
        waitFor { visibleTexts(rowAt(list, position).findViewById<View>(R.id.zan)) == listOf((num + 1).toString()) }
        // A second click on the same row must not reach the backend: the toast appears and the
        // count stays at praises + 1.
        rowAt(list, position).findViewById<View>(R.id.zan).performClick()
        waitFor { latestToastText() == "您已经点过赞了" }
        assertEquals(praises + 1, backend.count("praises", phone))

        // Write a comment through the comment popup.
        val comments = backend.count("comments", phone)
        page.findViewById<View>(R.id.tv_comment).performClick()
        // The popup sits in a private field, so reflection reads it; renaming commentDialog in the
        // fragment breaks this test.
        val popup = PostCommentFragment::class.java.getDeclaredField("commentDialog")
            .apply { isAccessible = true }.get(fragment) as CommentPopup
        popup.commentInput!!.setText("测试评论")
        popup.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        // The toast says the comment awaits review, yet the backend count already rises by one.
        waitFor { backend.count("comments", phone) == comments + 1 && latestToastText() == "评论成功，请等待审核" }
    }

    @Test
    fun commentBlockedWhereContainerForbidsIt() {
        val phone = "13800000001"
        loginAs(phone)
        val comments = backend.count("comments", phone)
        // open still waits for comments, so the list loads even where commenting is forbidden.
        val (page, _) = open("0")
        page.findViewById<View>(R.id.tv_comment).performClick()
        waitFor { latestToastText() == "暂不可评论" }
        // The blocked click must send nothing, so the backend count is unchanged.
        assertEquals(comments, backend.count("comments", phone))
    }
}
