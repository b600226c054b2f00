/*
 * Checks the settings screen through ContainerActivity in two tests: showing and clearing the
 * image cache, and logging out. The cache test seeds a file so there is a known size to read,
 * clears it through the confirm dialog, then clicks again to reach the empty case. The logout test
 * confirms through a custom dialog and then reopens the screen to check that the entry is hidden.
 */
package app.inject.single

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.session.SessionManager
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import com.altetia.bj.etown.testing.latestToastText
import java.io.File

/** Settings: cache size and clearing it, logout (shown only when logged in). */
class SettingFragmentTest : BackendTest() {

    /**
     * Robolectric setup() runs the activity through create, start and resume, so the fragment's
     * views exist once this returns.
     */
    private fun open() = Robolectric.buildActivity(
        ContainerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "SettingFragment"))
    ).setup().get()

    @Test
    fun showsAndClearsCache() {
        // Writes 3 × 1024 = 3072 bytes under cacheDir/img, so the screen shows 3072 / 1024 =
        // "3.00KB".
        File(RuntimeEnvironment.getApplication().cacheDir, "img").apply { mkdirs() }
            .resolve("cover.png").writeBytes(ByteArray(3 * 1024))
        val activity = open()
        val size = activity.findViewById<TextView>(R.id.mTvCacheSize)
        assertEquals("3.00KB", size.text.toString())

        activity.findViewById<View>(R.id.mItemCleanCache).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { latestToastText() == "清除缓存成功" }
        // The empty size uses a different format, "0.0KB", from the two-decimal format used for a
        // non-zero size.
        assertEquals("0.0KB", size.text.toString())

        // Without this wait, the second click would be dropped and the toast would still read the
        // success text.
        val until = System.currentTimeMillis() + 600   // one click per 500 ms
        waitFor { System.currentTimeMillis() > until }
        activity.findViewById<View>(R.id.mItemCleanCache).performClick()
        assertEquals("没有缓存可以清除", latestToastText())
    }

    @Test
    fun logsOutAfterConfirmation() {
        // Logging in first is what makes the logout entry visible on the screen built next.
        loginAs("13900000044")
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mItemLogout).visibility)
        activity.findViewById<View>(R.id.mItemLogout).performClick()
        // Logout is confirmed through a plain Dialog with its own tv_confirm view, not through
        // AlertDialog buttons.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(SessionManager.getInstance().isLoggedIn())
        assertTrue(activity.isFinishing)

        // Logged out, the entry is hidden.
        assertEquals(View.GONE, open().findViewById<View>(R.id.mItemLogout).visibility)
    }
}
