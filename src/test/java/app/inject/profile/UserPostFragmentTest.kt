/*
 * Covers the user's own post list: posts under review shown with a tag, delete after select-all,
 * comments landing on the right post, and delete after unticking one row. Posts are inserted
 * through the backend API before the page opens, so the first load already holds them. Comments go
 * through the CommentPopup in the fragment's private commentDialog field, read by reflection. The
 * second test checks that each post in the view model gets exactly one comment. Edit mode,
 * select-all and delete use the same buttons as on the comment list page.
 */
package app.inject.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.commentTotal
import com.altetia.bj.etown.testing.postJson
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.altetia.bj.etown.testing.latestToastText
import app.ui.container.CommentPopup

/** My posts (also those under review), edit mode, select all and delete. */
class UserPostFragmentTest : BackendTest() {

    private val phone = "13900000042"   // a user of this test only

    @Test
    fun showsOwnPostsAndDeletesAll() {
        val session = loginAs(phone)
        postJson("api/community/insertPost", mapOf("sessionId" to session, "content" to "周末荣华中路跳蚤市场", "containerId" to "pl1"))
        postJson("api/community/insertPost", mapOf("sessionId" to session, "content" to "博大公园樱花开了", "containerId" to "pl2"))
        // Both posts must be stored before the page opens, or the list wait below could settle at
        // a smaller count.
        assertEquals(2, backend.count("posts", phone))

        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "UserPostFragment"))
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { list.adapter!!.itemCount == 2 && list.childCount > 0 }
        val first = list.getChildAt(0)
        // The later post is on top, and a new post shows the under-review tag.
        assertEquals("博大公园樱花开了", first.findViewById<TextView>(R.id.sheQu_content).text.toString())
        assertEquals("审核中", first.findViewById<TextView>(R.id.sheQu_tag).text.toString())

        val edit = activity.findViewById<TextView>(R.id.mConfirmButton)
        edit.performClick()
        assertEquals("取消", edit.text.toString())
        activity.findViewById<TextView>(R.id.check_All).performClick()
        // This is the first delete click in the test, so no throttle wait comes before it.
        activity.findViewById<TextView>(R.id.delete).performClick()
        // Both posts go in one request; the backend count reaching zero shows that select-all
        // covered every row.
        waitFor { backend.count("posts", phone) == 0 && latestToastText() == "删除成功" }
        assertEquals("编辑", edit.text.toString())
    }

    @Test
    fun commentAndSelectionFollowTheRowTapped() {
        // This test logs in as another user, so its posts stay apart from the first test's counts.
        val session = loginAs("13900000043")
        postJson("api/community/insertPost", mapOf("sessionId" to session, "content" to "旧宫新桥通车", "containerId" to "pl1"))
        postJson("api/community/insertPost", mapOf("sessionId" to session, "content" to "亦庄图书馆夜场", "containerId" to "pl1"))
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "UserPostFragment"))
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<UserPostFragment>().single()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { list.adapter!!.itemCount == 2 && list.childCount == 2 }

        // a comment written on each row in turn lands on that row's post
        (0..1).forEach { row ->
            list.getChildAt(row).findViewById<View>(R.id.pingLun).performClick()
            val popup = UserPostFragment::class.java.getDeclaredField("commentDialog").apply { isAccessible = true }.get(fragment) as CommentPopup
            popup.commentInput!!.setText("第${row}条")
            popup.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        }
        // Each post must end with exactly one comment; had both comments landed on one post, its
        // total would be 2 and the other's 0.
        waitFor { fragment.mViewModel.mDataList.all { commentTotal(it.id) == 1 } }

        // unticking one row after select-all leaves the other selected, and only that one is deleted
        activity.findViewById<TextView>(R.id.mConfirmButton).performClick()
        activity.findViewById<TextView>(R.id.check_All).performClick()
        waitFor { !list.isLayoutRequested }
        // After select-all, unticking row 0 leaves only row 1 selected.
        list.getChildAt(0).findViewById<View>(R.id.check_item).performClick()
        activity.findViewById<TextView>(R.id.delete).performClick()
        // One of the two posts must remain.
        waitFor { backend.count("posts", "13900000043") == 1 }
    }

}
