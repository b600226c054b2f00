/*
 * Opens the share sheet from a ContainerActivity that hosts AboutFragment and taps each of its
 * buttons in turn. A fresh sheet is shown for every tap by calling ShareDialog.showShareDialog
 * again and taking ShadowDialog's latest dialog. Results are read from the clipboard, the latest
 * toast, the started intents, and a listener that records each share outcome into one list. That
 * list only grows, so its final content shows which buttons reported back.
 */
package app.prefs

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.common.callback.ShareListener
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.startsWithin
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The share sheet every "share" opens: open in the browser, copy the link, or hand the page to
 * WeChat Moments (whose outcome reaches the caller's listener), WeChat, QQ or QZone.
 */
class ShareDialogTest : BackendTest() {

    /**
     * The link handed to UMWeb; the copy and browser buttons are expected to reproduce it exactly.
     */
    private val url = "http://share.placeholder.example/news/n-tt-01"

    @Test
    fun shareSheetOpensCopiesAndShares() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(
            ContainerActivity::class.java,
            Intent(app, ContainerActivity::class.java).putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean("AboutFragment"))
        ).setup().get()
        val shared = mutableListOf<SHARE_MEDIA?>()
        // onResult records the platform, while error and cancel both record null, so any outcome
        // other than success would show up as a null entry.
        val listener = object : ShareListener {
            override fun onResult(platform: SHARE_MEDIA?) { shared.add(platform) }
            override fun onError(platform: SHARE_MEDIA?, t: Throwable?) { shared.add(null) }
            override fun onCancel(platform: SHARE_MEDIA?) { shared.add(null) }
        }
        // Each call shows a new sheet; a tap is expected to dismiss its sheet, so no sheet is
        // reused.
        fun sheet(): Dialog {
            ShareDialog.showShareDialog(host, UMWeb(url), listener)
            return ShadowDialog.getLatestDialog()
        }

        val first = sheet()
        // visibleTexts walks the dialog's decor view in layout order, so this also fixes the order
        // of the six labels.
        assertEquals(listOf("微信", "朋友圈", "QQ", "QQ空间", "浏览器打开", "复制链接"), visibleTexts(first.window!!.decorView))

        // Copy dismisses the sheet, puts the URL on the clipboard as a URI item and shows the
        // app's own toast, whose text sits in toast_text rather than in the plain toast text.
        first.findViewById<TextView>(R.id.mTvCopy).performClick()
        assertFalse(first.isShowing)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(url, clip.getItemAt(0).uri.toString())
        assertEquals("复制成功!", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())

        sheet().findViewById<TextView>(R.id.mTvBrowser).performClick()
        val browser = startsWithin(100).single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(url, browser.dataString)

        sheet().findViewById<TextView>(R.id.mTvMoment).performClick()
        // The Moments outcome arrives later, so the looper runs until the listener has fired.
        waitFor { shared.isNotEmpty() }
        assertEquals(listOf(SHARE_MEDIA.WEIXIN_CIRCLE), shared)

        for (id in listOf(R.id.mTvWeChat, R.id.mTvQQ, R.id.mTvQZone)) {
            val dialog = sheet()
            dialog.findViewById<TextView>(id).performClick()
            assertFalse(dialog.isShowing)
        }
        // Runs the looper for 100 ms so that any callback the three taps posted reaches the
        // listener before the final check; the intents it returns are not used.
        startsWithin(100)
        assertEquals("only Moments reports back", listOf(SHARE_MEDIA.WEIXIN_CIRCLE), shared)
    }
}
