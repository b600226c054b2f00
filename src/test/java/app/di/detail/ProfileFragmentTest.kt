/*
 * Edits the logged-in user's profile through ProfileFragment. It picks an avatar by answering the
 * album picker with a made-up result, fills in the nickname and signature, submits, and waits for
 * the activity to finish. The picker never runs: the intent it would have started is taken from
 * the shadow activity and answered with a result built by PictureSelector.putIntentResult.
 * Afterwards the backend user record and the SessionManager copy are both checked, which covers
 * the upload and the update of the local session.
 */
package app.di.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Edit the profile: nickname, signature, avatar from the album, upload and save. */
class ProfileFragmentTest : BackendTest() {

    private val phone = "13900000038"   // a user of this test only

    @Test
    fun savesNicknameSignatureAndAvatar() {
        loginAs(phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "ProfileFragment"))
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()

        // Avatar: the photo dialog's album entry opens the picker; its result is the cropped image.
        activity.findViewById<View>(R.id.mTakePhoto).performClick()
        // The photo dialog appears asynchronously, so the test polls for it before clicking its
        // album entry.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mTvAlbum) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvAlbum).performClick()
        // This is the intent the album click started for a result; if no picker was launched it is
        // null, and the next step would throw.
        val picker = shadowOf(activity).nextStartedActivityForResult
        val image = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        val media = LocalMedia().apply { path = image.path; androidQToPath = image.path; mimeType = "image/png" }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))

        activity.findViewById<EditText>(R.id.mEtNickName).setText("亦庄新居民")
        activity.findViewById<EditText>(R.id.mEtSignature).setText("爱跑步")
        activity.findViewById<View>(R.id.mTvSubmit).performClick()
        // Finishing the activity marks the end of the save; the assertions below read state only
        // after it.
        waitFor { activity.isFinishing }

        assertEquals("修改成功", latestToastText())
        val user = backend.user(phone)!!
        assertEquals("亦庄新居民", user["name"])
        assertEquals("爱跑步", user["remarks"])
        // The photo URL must point into the backend file store, shown by its /files/ path; the
        // message argument prints the actual value if the check fails.
        assertTrue(user["photo"], user["photo"]!!.contains("/files/"))
        // The session holds the same photo URL as the backend, so the app must refresh its cached
        // user after saving.
        assertEquals(user["photo"], SessionManager.getInstance().getUserInfo()?.photo)
        assertEquals("亦庄新居民", SessionManager.getInstance().getUserInfo()?.name)
    }
}
