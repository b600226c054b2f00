/*
 * Drives the SMS login screen through ContainerActivity, starting from a logged-out session for
 * each test. The success path sends a code, reads the code back from the backend, and logs in. The
 * validation path walks the empty-phone, bad-phone and empty-code checks, then a rejected code
 * that clears the session. The last test recreates the activity and checks that the countdown
 * carries on.
 */
package app.injector.service

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Log in by phone and SMS code, its input checks and the 60 s countdown. */
class LoginFragmentTest : BackendTest() {

    private val phone = "13900000034"   // a user of this test only

    /**
     * Each test starts without a session, so success and logout are measured from a clean state.
     */
    @Before
    fun loggedOut() = SessionManager.getInstance().logout()

    /**
     * Returns the controller rather than the activity so that the countdown test can call
     * recreate().
     */
    private fun loginScreen(): ActivityController<ContainerActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "LoginFragment"))
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup()
    }

    /** Clicks [id] once more than 500 ms after the last click on it (the screens throttle taps). */
    private fun ContainerActivity.tap(id: Int) {
        // 600 ms leaves a 100 ms margin over the 500 ms throttle.
        val until = System.currentTimeMillis() + 600
        waitFor { System.currentTimeMillis() > until }
        findViewById<TextView>(id).performClick()
    }

    @Test
    fun logsInByPhoneAndSmsCode() {
        val activity = loginScreen().get()
        activity.findViewById<EditText>(R.id.mEtPhone).setText(phone)
        // The first click on a control is not throttled, so a plain click is enough here.
        activity.findViewById<TextView>(R.id.mTvGetVerifyCode).performClick()
        // The test waits for both the backend to record the code and the confirming toast, so the
        // code it reads next exists.
        waitFor { backend.latestSmsCode(phone) != null && latestToastText() == "验证码发送成功" }

        activity.findViewById<EditText>(R.id.mEtVerifyCode).setText(backend.latestSmsCode(phone))
        activity.findViewById<TextView>(R.id.mTvLogin).performClick()
        // A successful login finishes the screen, which is the signal to check the session.
        waitFor { activity.isFinishing }
        assertEquals("登陆成功", latestToastText())
        assertTrue(SessionManager.isUserLoggedIn())
        assertEquals(backend.userId(phone), SessionManager.getInstance().getUserInfo()?.id)
        assertEquals(phone, SessionManager.getInstance().getUserInfo()?.loginName)
    }

    @Test
    fun checksPhoneAndCodeAndLogsOutOnFailure() {
        val activity = loginScreen().get()
        val phoneField = activity.findViewById<EditText>(R.id.mEtPhone)
        // With an empty phone number, the login button is rejected first.
        activity.tap(R.id.mTvLogin)
        waitFor { latestToastText() == "请输入手机号" }
        phoneField.setText("1380000")
        // A 7-digit number fails the format check on the get-code button.
        activity.tap(R.id.mTvGetVerifyCode)
        waitFor { latestToastText() == "请输入正确的手机号码" }
        phoneField.setText(phone)
        // A valid phone with an empty code fails the code check.
        activity.tap(R.id.mTvLogin)
        waitFor { latestToastText() == "请输入验证码" }

        // A wrong code: the server's text (from data) is shown and the session is cleared.
        SessionManager.getInstance().setSessionId("stale")
        activity.findViewById<EditText>(R.id.mEtVerifyCode).setText("000000x")
        activity.tap(R.id.mTvLogin)
        waitFor { latestToastText() == "验证码错误或已过期" }
        assertFalse(SessionManager.isUserLoggedIn())
        // A failed login keeps the screen open so the user can retry.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun smsCountdownSurvivesRecreation() {
        val controller = loginScreen()
        controller.get().findViewById<EditText>(R.id.mEtPhone).setText("13900000134")
        controller.get().findViewById<TextView>(R.id.mTvGetVerifyCode).performClick()
        waitFor { controller.get().findViewById<TextView>(R.id.mTvGetVerifyCode).text.endsWith("s后重新获取") }

        // recreate() destroys the activity and builds a new one, so the button must be looked up
        // again from the new instance.
        controller.recreate()
        val button = controller.get().findViewById<TextView>(R.id.mTvGetVerifyCode)
        waitFor { button.text.endsWith("s后重新获取") }
        assertFalse(button.isEnabled)
        // Strips the suffix to get the seconds left, so "58s后重新获取" gives 58. The range 55..60
        // allows for time spent before and during recreation.
        val left = button.text.toString().removeSuffix("s后重新获取").toInt()
        assertTrue("countdown resumed at $left", left in 55..60)
    }
}
