/*
 * Launches WebViewActivity and RicePuddingActivity through their static start helpers, then
 * replays the recorded intent into a Robolectric-built activity. Each case checks the title bar,
 * the URL the WebView loaded, and what the back, home and share buttons do. The request helper
 * builds a minimal WebResourceRequest, so the page's WebViewClient can be asked about a link
 * directly.
 */
package com.altetia.bj.etown.ui.webview

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import app.prefs.ShareActivities
import com.altetia.bj.etown.R
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The H5 pages with their title bar, share, home and link handling. */
class WebViewActivityTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication() as Application

    /**
     * Each call removes the intent from the application's recorded queue, so the next call returns
     * the next start.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun couponPageShowsTitleLoadsUrlAndShares() {
        // The coupon page as the personal centre opens it (launch form with refresh and share).
        val entity = ShareActivities.createCouponActive()
        // launch() is the form that takes refresh and share options, filled here from the coupon
        // entity's own title, URL and share data.
        WebViewActivity.launch(app, entity.title!!, entity.url, enableRefresh = true, needShare = entity.needShare, shareEntity = entity.shareEntity)
        val a = Robolectric.buildActivity(WebViewActivity::class.java, started()).setup().get()

        assertEquals("E-PASS会员", a.findViewById<TextView>(R.id.mTvTitle).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.mIvShare).visibility)
        // This page shows share and hides home.
        assertEquals(View.GONE, a.findViewById<View>(R.id.mIvHome).visibility)
        assertEquals(entity.url, shadowOf(a.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)

        a.findViewById<View>(R.id.mIvShare).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.mTvBrowser).performClick()
        // The browser option starts an intent whose data is the coupon share URL.
        assertEquals(ShareActivities.COUPON_SHARE_URL, shadowOf(a).nextStartedActivity.data.toString())

        a.findViewById<View>(R.id.mIvBack).performClick()
        // Back finishes the page.
        assertTrue(a.isFinishing)
    }

    @Test
    fun homeFlagServiceLinksAndRicePuddingForm() {
        // A banner activity page: title bar with the home action, no share.
        WebViewActivity.start(app, title = "最美社区投票", url = "http://www.activity-h5.example/pages/toupiao.html?activityId=1", isShowTitle = true, goHome = true)
        val banner = Robolectric.buildActivity(WebViewActivity::class.java, started()).setup().get()
        assertEquals(View.GONE, banner.findViewById<View>(R.id.mIvShare).visibility)
        banner.findViewById<View>(R.id.mIvHome).performClick()
        // Home starts MainActivity and finishes the page.
        assertEquals(MainActivity::class.java.name, shadowOf(banner).nextStartedActivity.component?.className)
        assertTrue(banner.isFinishing)

        // A service link (shouldMonitor): a tel: link goes to the system, http stays in the page.
        WebViewActivity.start(app, "一网通办", "http://gov.placeholder.example/portal", shouldMonitor = true)
        val service = Robolectric.buildActivity(WebViewActivity::class.java, started()).setup().get()
        val web = service.findViewById<WebView>(R.id.mWebView)
        val client = shadowOf(web).webViewClient
        // A tel: link returns true, meaning the client handles it, and is passed on as an
        // ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:01067880000")))
        assertEquals(Intent.ACTION_VIEW, shadowOf(service).nextStartedActivity.action)
        // An http link returns false, so the WebView loads it itself.
        assertEquals(false, client.shouldOverrideUrlLoading(web, request("http://gov.placeholder.example/next")))

        // The rice-pudding page: its own activity, no title bar.
        RicePuddingActivity.start(app, "尚亦城", ShareActivities.DRAGON_BOAT_URL + "?from=app&phone=13800000001", false, true,
            ShareActivities.ActiveEntityHolder.shareEntity())
        val intent = started()
        assertEquals(RicePuddingActivity::class.java.name, intent.component?.className)
        val rice = Robolectric.buildActivity(RicePuddingActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, rice.findViewById<View>(R.id.mTitleBar).visibility)
        // Only the prefix is checked, since a query is appended to the URL.
        assertTrue(shadowOf(rice.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl.startsWith(ShareActivities.DRAGON_BOAT_URL))
    }

    /**
     * Only getUrl varies; the rest return fixed values describing a top-level GET made with a user
     * gesture.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
