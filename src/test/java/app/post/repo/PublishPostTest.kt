/*
 * Checks publishing a post. The first test goes from the community tab's publish button to the
 * publish screen, then fills in text with a hot word, a plate and a photo. It then checks the
 * stored post through the post-list API. The second test walks the checks before sending: missing
 * text, missing plate, then no login, with the backend post count unchanged.
 */
package app.post.repo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.channel.community.clickAfterThrottle
import app.home.ui.HomeFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.testing.postJson
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.donkingliang.labels.LabelsView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Publishing a post from the community tab, with a photo uploaded, and the checks before sending. */
class PublishPostTest : BackendTest() {

    /**
     * Waits until the plate and hot-word labels have loaded from the backend, because the test
     * later clicks their first child views.
     */
    private fun open(intent: Intent): Pair<ContainerActivity, PublishFragment> {
        val page = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<PublishFragment>().single()
        waitFor {
            page.findViewById<LabelsView>(R.id.mPlateLabels).getLabels<Any>().isNotEmpty() &&
                page.findViewById<LabelsView>(R.id.mHotWordLabels).getLabels<Any>().isNotEmpty()
        }
        return page to fragment
    }

    @Test
    fun publishesPostWithPhotoFromCommunityTab() {
        val phone = "13800000001"
        loginAs(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the community item shows HomeFragment, whose tabs load from the backend.
        main.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = R.id.main_tab_community
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // The publish button is used only after the three tabs have loaded.
        waitFor { home.view!!.findViewById<TabLayout>(R.id.mTabLayout).tabCount == 3 }
        home.view!!.findViewById<View>(R.id.mIvPublish).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The publish intent carries the current community id, cm1.
        assertEquals("cm1", intent.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!.id)
        val (page, fragment) = open(intent)
        assertEquals(listOf("身边事", "晒美食", "问答"), page.findViewById<LabelsView>(R.id.mPlateLabels).getLabels<com.altetia.bj.etown.model.entity.PlateEntity>().map { it.name })

        // Text with a hot word inserted at the cursor, one plate of the community, one photo from the picker.
        val text = page.findViewById<EditText>(R.id.mEtContent)
        text.setText("周末去哪儿玩")
        // With the cursor at the end, the inserted hot word lands after the text, so the content
        // reads "周末去哪儿玩#…#".
        text.setSelection(text.length())
        val hotWords = page.findViewById<LabelsView>(R.id.mHotWordLabels)
        // The container clicks open the label panels before a label can be picked.
        page.findViewById<View>(R.id.mHotWordContainer).performClick()
        hotWords.getChildAt(0).performClick()
        val content = text.text.toString()
        assertTrue(content.matches(Regex("周末去哪儿玩#.+#")))
        page.findViewById<View>(R.id.mPlateContainer).performClick()
        page.findViewById<LabelsView>(R.id.mPlateLabels).getChildAt(0).performClick()
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // Writes a small file into cacheDir whose path is then handed to the fragment as the
        // picked photo.
        photo.writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 1, 2, 3, 4))
        // Calls onActivityResult directly with the list under "EXTRA_SELECTED_PHOTOS", which the
        // fragment reads as the picker's result.
        fragment.onActivityResult(PublishFragment.REQUEST_CODE_CHOOSE_PHOTO, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", arrayListOf(photo.path)))

        val before = backend.count("posts", phone)
        page.findViewById<View>(R.id.mTvSubmit).performClick()
        // Success both adds a backend post and finishes the screen.
        waitFor { backend.count("posts", phone) == before + 1 && page.isFinishing }
        assertEquals("发布成功，请等待审核", latestToastText())

        // Asks for one post of this member on page 0, and the test expects that entry to be the
        // post just sent.
        val mine = postJson("api/community/getPostList", mapOf("condition" to mapOf("memberId" to backend.userId(phone),
            "sessionId" to SessionManager.getInstance().sessionId), "pagesize" to 1, "pagenum" to 0))
        val post = mine.getAsJsonArray("data")[0].asJsonObject
        assertEquals(content, post.get("content").asString)
        assertEquals("pl1", post.get("plateId").asString)
        // The cover must be one uploaded .png path under /files/. A comma would mean more than one
        // path, and the pattern rejects it.
        assertTrue(post.get("cover").asString.matches(Regex(".*/files/[^,]+\\.png")))
    }

    @Test
    fun checksBeforeSending() {
        val phone = "13800000001"
        loginAs(phone)
        val before = backend.count("posts", phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "PublishFragment", id = "cm2"))
        val (page, fragment) = open(intent)
        val submit = page.findViewById<View>(R.id.mTvSubmit)

        // An empty text is rejected first.
        var t = clickAfterThrottle(submit, 0)
        waitFor { latestToastText() == "请输入您想发布的话题" }
        page.findViewById<EditText>(R.id.mEtContent).setText("找人一起做项目")
        t = clickAfterThrottle(submit, t)
        // With text present, the missing plate is reported next.
        waitFor { latestToastText() == "请选择您想要发布的版块" }

        // Logging out before picking the plate leaves the missing session as the only failing
        // check.
        SessionManager.getInstance().logout()
        page.findViewById<View>(R.id.mPlateContainer).performClick()
        page.findViewById<LabelsView>(R.id.mPlateLabels).getChildAt(0).performClick()
        clickAfterThrottle(submit, t)
        // The login failure surfaces as NotLoginError in the view state rather than as a toast,
        // and blockingFirst reads the current state.
        waitFor { fragment.viewModel.viewState.blockingFirst().error == Errors.NotLoginError }
        assertEquals(before, backend.count("posts", phone))
    }
}
