/*
 * Checks the user's own comment list in edit mode. Deleting with nothing selected must only show a
 * hint, and unticking one row after select-all must delete just the other. Two comments are first
 * inserted through the backend API, so the expected row count comes from the backend and the
 * newest comment is on top. mConfirmButton toggles edit mode, its label switching between 取消 and
 * 编辑, and a successful delete leaves edit mode.
 */
package app.comment.viewmodel

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.postJson
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.altetia.bj.etown.testing.latestToastText

/** My comments, edit mode and the delete of the selected ones. */
class UserCommentFragmentTest : BackendTest() {

    private val phone = "13900000041"   // a user of this test only

    @Test
    fun deletesSelectedComment() {
        val session = loginAs(phone)
        postJson("comment/insertComment", mapOf("sessionId" to session, "content" to "末班车延长点赞", "contentId" to "p01", "module" to "post"))
        postJson("comment/insertComment", mapOf("sessionId" to session, "content" to "好新闻", "contentId" to "n-tt-01", "module" to "news"))
        val before = backend.count("comments", phone)

        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "UserCommentFragment"))
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waiting on childCount as well as itemCount makes sure rows are laid out before
        // getChildAt is used.
        waitFor { list.adapter!!.itemCount == before && list.childCount == before }
        // Newest first: the news comment, inserted second, sits at row 0.
        assertEquals("好新闻", list.getChildAt(0).findViewById<TextView>(R.id.pingLun_content).text.toString())

        // Delete with nothing selected: a hint, no request.
        val edit = activity.findViewById<TextView>(R.id.mConfirmButton)
        edit.performClick()
        assertEquals("取消", edit.text.toString())
        activity.findViewById<TextView>(R.id.delete).performClick()
        // The toast is polled because it can show after the click returns.
        waitFor { latestToastText() == "请选择要删除的内容" }

        // Select all, untick the older comment: the newest stays selected and alone is deleted.
        activity.findViewById<TextView>(R.id.check_All).performClick()
        // Select-all rebinds the rows; waiting for layout keeps getChildAt(1) from returning a row
        // that is not yet rebound.
        waitFor { !list.isLayoutRequested }
        list.getChildAt(1).findViewById<TextView>(R.id.check_item).performClick()
        val throttled = System.currentTimeMillis() + 600   // the delete button takes one click per 500 ms
        waitFor { System.currentTimeMillis() > throttled }
        activity.findViewById<TextView>(R.id.delete).performClick()
        // Exactly one comment goes, and the adapter drops the same row, so the list and the
        // backend stay in step.
        waitFor { backend.count("comments", phone) == before - 1 && list.adapter!!.itemCount == before - 1 }
        assertEquals("编辑", edit.text.toString())
        assertEquals("删除成功", latestToastText())
        waitFor { !list.isLayoutRequested }
        // With row 0 deleted, the older post comment moves up to position 0.
        assertEquals("末班车延长点赞", list.getChildAt(0).findViewById<TextView>(R.id.pingLun_content).text.toString())
    }
}
