package app.auth.state

import android.widget.TextView
import app.event.EmptyEvent
import app.prefs.ShareActivities
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.main.MainActivity
import com.blankj.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/**
 * The main screen fetches the encrypted user id that coupon pages get, and re-checks the
 * login when an E-pass activation is announced; a session the server rejects logs the user out.
 */
class LoginStatusRefreshTest : BackendTest() {

    private val session get() = SessionManager.getInstance()

    @Before
    fun loggedOut() = session.logout()

    @Test
    fun mainScreenStoresEncryptedUserIdForCouponLinks() {
        loginAs("13800000001")
        assertNull(session.getEncryptedUserId())

        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { !session.getEncryptedUserId().isNullOrEmpty() }

        val encrypted = session.getEncryptedUserId()!!
        assertNotEquals("u1", encrypted)
        assertTrue(ShareActivities.createCouponActive().url.contains("?id=$encrypted#/"))
    }

    @Test
    fun activationEventRefreshesUserAndRejectedSessionLogsOut() {
        loginAs("13800000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        session.setUserInfo(LoginStateResp(id = "u1", name = "旧名字"))
        RxBus.getDefault().post(EmptyEvent)
        waitFor { session.getUserInfo()?.name == backend.user("13800000001")!!["name"] }
        assertTrue(session.isLoggedIn())

        // A check the user asked for (showTips) with a session the server no longer knows.
        main.mViewModel.checkLoginStatus("session-gone", true)
        waitFor { !session.isLoggedIn() }
        assertNull(session.getUserInfo())
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text == "登陆失败" }
        assertFalse(SessionManager.isLoggedIn())
    }
}
