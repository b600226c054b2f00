/*
 * Submits feedback through FeedbackFragment with a chosen type tag, and checks the phone and text
 * validation that blocks a bad submit. open builds the container activity, and fill writes the
 * three text fields. submit clicks once and then waits past the click throttle, so each of several
 * submits in one test is handled. Backend feedback counts read before the page opens let each test
 * compare against a delta.
 */
package app.feedback

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.altetia.bj.etown.testing.latestToastText

/** Feedback with type, text, e-mail and phone. */
class FeedbackFragmentTest : BackendTest() {

    private val phone = "13900000043"   // a user of this test only

    private fun open(): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "FeedbackFragment"))
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    }

    private fun Activity.fill(content: String, phone: String) {
        findViewById<EditText>(R.id.mEtContent).setText(content)
        findViewById<EditText>(R.id.mEtMail).setText("xiaowang@example.com")
        findViewById<EditText>(R.id.mEtPhone).setText(phone)
    }

    /** The submit button takes one click per 500 ms. */
    private fun Activity.submit() {
        findViewById<android.view.View>(R.id.mTvSubmit).performClick()
        val until = System.currentTimeMillis() + 600
        waitFor { System.currentTimeMillis() > until }
    }

    @Test
    fun sendsFeedbackOfChosenType() {
        loginAs(phone)
        val before = backend.count("feedback", phone)
        val activity = open()
        val tags = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The four type tags load as RecyclerView rows; a click before they exist would find no
        // child.
        waitFor { tags.childCount == 4 }
        assertTrue(visibleTexts(activity).containsAll(listOf("功能BUG", "功能建议", "内容建议", "其他问题")))
        // Row 1 picks the second type; the test then checks only that the submit succeeds with it
        // selected.
        tags.getChildAt(1).performClick()
        activity.fill("希望新闻列表能按来源筛选", "13900000043")
        activity.submit()
        // The page closes on success, which is the signal to read the backend.
        waitFor { activity.isFinishing }
        assertEquals(before + 1, backend.count("feedback", phone))
        assertEquals("反馈成功", latestToastText())
    }

    @Test
    fun checksPhoneAndText() {
        loginAs(phone)
        val before = backend.count("feedback", phone)
        val activity = open()
        // A seven-digit number must fail the phone check.
        activity.fill("希望新闻列表能按来源筛选", "1390000")
        activity.submit()
        // This toast is read without polling, so the phone check must raise it within the click
        // itself.
        assertEquals("请输入正确的手机号码", latestToastText())
        // Empty content with a valid phone reaches the text check; the page stays open and nothing
        // is sent.
        activity.fill("", "13900000043")
        activity.submit()
        waitFor { latestToastText() == "请描述您的问题" }
        assertFalse(activity.isFinishing)
        assertEquals(before, backend.count("feedback", phone))
    }
}
