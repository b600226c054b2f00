/*
 * Drives the personal centre under Robolectric, reading each started intent with
 * shadowOf(...).nextStartedActivity. After loginAs the tests post ResetEvent on RxBus themselves,
 * because the screen was already created under the earlier session. They then poll until the
 * header changes. Entries that open fragment screens start ContainerActivity, and openedBean
 * extracts the ContainerBean that names the fragment. Entry taps are throttled, so pause spaces
 * out taps that would otherwise fall too close together.
 */
package com.altetia.bj.etown.ui.main.mine

import android.view.View
import android.widget.TextView
import app.event.ResetEvent
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.blankj.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The personal centre (headers, e-pass card, entries, ResetEvent) and the e-pass coupons. */
class MineActivityTest : BackendTest() {

    @Test
    fun showsGuestThenMemberAndOpensEntries() {
        // Starts as a guest, so the guest header shows and login-only entries do nothing.
        SessionManager.getInstance().logout()
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.mGroupGuest).visibility)
        assertEquals(View.GONE, mine.findViewById<View>(R.id.mGroupRegister).visibility)
        mine.findViewById<View>(R.id.mIvLoginPhone).performClick()
        // The phone login icon opens the login fragment inside ContainerActivity.
        assertEquals("LoginFragment", openedBean(mine).tag)
        mine.findViewById<View>(R.id.mItemShare).performClick()          // needs login: nothing opens
        assertEquals(null, shadowOf(mine).nextStartedActivity)

        // Logging in elsewhere posts ResetEvent: the member header with the activated e-pass shows.
        loginAs("13800000004")
        RxBus.getDefault().post(ResetEvent)
        waitFor { mine.findViewById<View>(R.id.mGroupRegister).visibility == View.VISIBLE }
        assertEquals(View.GONE, mine.findViewById<View>(R.id.mGroupGuest).visibility)
        assertEquals("尚城老李", text(mine, R.id.mTvNickName))
        assertEquals("No.EP000001", text(mine, R.id.mTvCardNo))
        assertEquals("已激活", text(mine, R.id.mTvActiveState))
        // With the e-pass active, the activate button is hidden.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.mBtnActive).visibility)

        // The four record entries share one fragment and differ only by index 0 to 3; the other
        // entries name their own fragment with no index.
        val entries = listOf(
            R.id.mItemShare to ContainerBean("RecordFragment", index = 0),
            R.id.mItemPraised to ContainerBean("RecordFragment", index = 1),
            R.id.mItemCollect to ContainerBean("RecordFragment", index = 2),
            R.id.mItemThumbUp to ContainerBean("RecordFragment", index = 3),
            R.id.mItemTrace to ContainerBean("TraceFragment"),
            R.id.mItemComment to ContainerBean("UserCommentFragment"),
            R.id.mItemPublish to ContainerBean("UserPostFragment"),
            R.id.mTvUserInfo to ContainerBean("ProfileFragment"),
            R.id.mItemFeedback to ContainerBean("FeedbackFragment"),
            R.id.mItemSetting to ContainerBean("SettingFragment"),
            R.id.mItemAbout to ContainerBean("AboutFragment"))
        // Waits past the throttle once before the loop; the loop then clicks different entries
        // back to back.
        pause()
        for ((id, bean) in entries) {
            mine.findViewById<View>(id).performClick()
            // The entry's resource name is the assertion message, so a failure names the row that
            // opened the wrong screen.
            assertEquals(mine.resources.getResourceEntryName(id), bean, openedBean(mine))
        }
    }

    @Test
    fun couponCardOpensCouponsOrActivation() {
        // Not activated: the card and the activate button lead to the activation screen.
        loginAs("13800000003")
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // This account's e-pass is not activated, so both the card and the button lead to
        // ActiveEpassActivity.
        assertEquals("未激活", text(mine, R.id.mTvActiveState))
        mine.findViewById<View>(R.id.mCoupleContainer).performClick()
        assertEquals(ActiveEpassActivity::class.java.name, shadowOf(mine).nextStartedActivity.component?.className)
        mine.findViewById<View>(R.id.mBtnActive).performClick()
        assertEquals(ActiveEpassActivity::class.java.name, shadowOf(mine).nextStartedActivity.component?.className)

        // Activated: the card opens the coupon page with the encrypted user id.
        loginAs("13800000004")
        // Posted by hand because the screen still shows the account it was created with.
        RxBus.getDefault().post(ResetEvent)
        waitFor { text(mine, R.id.mTvActiveState) == "已激活" }
        pause()
        mine.findViewById<View>(R.id.mCoupleContainer).performClick()
        val web = shadowOf(mine).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        val url = web.getStringExtra(WebViewActivity.EXTRA_URL)!!
        // The user id part is encrypted, so only the fixed path and the trailing #/ are checked.
        assertTrue(url, url.contains("capital-cause-coupon-mobile/?id=") && url.endsWith("#/"))
    }

    /** Lets the 500 ms tap throttle of the entries pass. */
    private fun pause() {
        // Waits 600 ms, just over the 500 ms throttle.
        val until = System.currentTimeMillis() + 600
        waitFor { System.currentTimeMillis() > until }
    }

    private fun text(mine: MineActivity, id: Int) = mine.findViewById<TextView>(id).text.toString()

    /**
     * Checks that the next start is ContainerActivity before unwrapping its fragment info; if
     * nothing was started, the first assertion already fails.
     */
    private fun openedBean(mine: MineActivity): ContainerBean {
        val next = shadowOf(mine).nextStartedActivity
        assertEquals(ContainerActivity::class.java.name, next?.component?.className)
        return next.getParcelableExtra(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
    }
}
