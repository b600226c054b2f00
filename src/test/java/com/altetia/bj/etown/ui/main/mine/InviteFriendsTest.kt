/*
 * Taps the invite entry in MineActivity, which requests storage write permission and shows the
 * share dialog. The test checks the dialog's share targets. It then checks that copying puts
 * MineActivity.shareUrl on the clipboard and closes the dialog.
 */
package com.altetia.bj.etown.ui.main.mine

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.altetia.bj.etown.R
import com.altetia.bj.etown.testing.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Invite friends from the personal centre: the share dialog for the download page. */
class InviteFriendsTest : BackendTest() {

    @Test
    fun invitesThroughShareDialog() {
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.mItemInvite).performClick()
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(visibleTexts(dialog.window!!.decorView).containsAll(listOf("微信", "朋友圈", "QQ", "QQ空间", "浏览器打开", "复制链接")))
        dialog.findViewById<View>(R.id.mTvCopy).performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The link is stored in the clip as a URI item, so it is read with uri rather than text.
        assertEquals(MineActivity.shareUrl, clip.getItemAt(0).uri.toString())
        assertFalse(dialog.isShowing)
    }
}
