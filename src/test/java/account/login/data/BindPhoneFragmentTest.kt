/*
 * Runs a logged-out WeChat login from the login page and checks that it opens the bind-phone page
 * without logging in. It then binds the phone with the SMS code the test backend issued and checks
 * the session and the backend user. Finally it logs out and checks that a second WeChat login from
 * the personal centre logs straight in and starts no other screen.
 */
package account.login.data

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.mine.MineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * WeChat login through the sign-in SDK: a new WeChat account binds a phone;
 * the next WeChat login of that account goes straight in from the personal centre.
 */
class BindPhoneFragmentTest : BackendTest() {

    /**
     * The account's first WeChat login must reach the binding page, so no other test may use this
     * phone.
     */
    private val phone = "13900000035"   // a user of this test only

    @Test
    fun bindsPhoneAfterWeChatLogin() {
        // Starting logged out makes the login page appear and gives the isUserLoggedIn checks a
        // known starting point.
        SessionManager.getInstance().logout()
        val login = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "LoginFragment"))).setup().get()
        login.findViewById<View>(R.id.mIvLoginWechat).performClick()
        var next: Intent? = null
        // The next screen starts asynchronously, so this polls until Robolectric records a started
        // intent.
        waitFor { next = shadowOf(login).nextStartedActivity; next != null }
        val bean = next!!.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        assertEquals("BindPhoneFragment", bean.tag)
        assertFalse(bean.id.isNullOrEmpty())
        // Reaching the binding page alone must not log the user in.
        assertFalse(SessionManager.isUserLoggedIn())

        val bind = Robolectric.buildActivity(ContainerActivity::class.java, next).setup().get()
        bind.findViewById<EditText>(R.id.mEtPhone).setText(phone)
        bind.findViewById<TextView>(R.id.mTvGetVerifyCode).performClick()
        // Waits for both the recorded code and the success toast, because the code is typed into
        // the form next.
        waitFor { backend.latestSmsCode(phone) != null && latestToastText() == "验证码发送成功" }
        // Right after a successful send, the get-code button stays disabled.
        assertFalse(bind.findViewById<TextView>(R.id.mTvGetVerifyCode).isEnabled)
        bind.findViewById<EditText>(R.id.mEtVerifyCode).setText(backend.latestSmsCode(phone))
        bind.findViewById<TextView>(R.id.mConfirmButton).performClick()
        // The bind page finishes itself once the binding succeeds.
        waitFor { bind.isFinishing }
        assertEquals("登陆成功", latestToastText())
        assertTrue(SessionManager.isUserLoggedIn())
        assertEquals(phone, SessionManager.getInstance().getUserInfo()?.loginName)
        assertTrue(backend.user(phone)!!["name"]!!.startsWith("微信用户"))   // the WeChat nickname

        // The bound account's next WeChat login, from the personal centre, needs no binding.
        SessionManager.getInstance().logout()
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        mine.findViewById<View>(R.id.mIvLoginWechat).performClick()
        // Waits for both the session and the header's register group, because the header can
        // update after the session does.
        waitFor { SessionManager.isUserLoggedIn() && mine.findViewById<View>(R.id.mGroupRegister).visibility == View.VISIBLE }
        assertEquals(backend.user(phone)!!["name"], mine.findViewById<TextView>(R.id.mTvNickName).text.toString())
        // A null intent means no binding page was started for the already-bound account.
        assertEquals(null, shadowOf(mine).nextStartedActivity)
    }
}
