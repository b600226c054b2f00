package app.session

import android.content.Context
import app.community.repo.PrefsStore
import app.community.repo.PrefsStore2
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.main.MainActivity
import com.altetia.bj.etown.ui.main.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The saved session as the program meets it at start. A stored session is kept and its user
 * refreshed from the server; a session the server no longer knows is dropped; a blank one takes
 * the stored user and encrypted id with it.
 */
class SessionAtStartTest : BackendTest() {

    private val session get() = SessionManager.getInstance()

    @Before
    fun notFirstRun() {
        val app = RuntimeEnvironment.getApplication()
        PrefsStore2(app.getSharedPreferences("prefs_default", Context.MODE_PRIVATE)).hasShowedWelcome = true
        session.logout()
    }

    private fun startProgram() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitForStart(MainActivity::class.java)
    }

    @Test
    fun storedSessionIsKeptAndItsUserRefreshedAtStart() {
        val id = loginAs("13800000001")
        session.setUserInfo(LoginStateResp(id = "u1", name = "旧名字"))

        startProgram()

        assertTrue(session.isLoggedIn())
        assertEquals(id, session.getSessionId())
        assertEquals(backend.user("13800000001")!!["name"], session.getUserInfo()?.name)
    }

    @Test
    fun unknownOrBlankSessionLeavesNothingBehind() {
        // a session the server no longer knows: the start logs out
        session.setSessionId("session-gone")
        session.setUserInfo(LoginStateResp(id = "u1", name = "旧名字"))
        session.setEncryptedUserId("enc-old")
        startProgram()
        assertFalse(session.isLoggedIn())
        assertNull(session.getUserInfo())
        assertNull(session.getEncryptedUserId())

        // a blank stored session: the stored user and encrypted id are wiped when the session is read
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs_account", Context.MODE_PRIVATE)
        val store = PrefsStore(prefs)
        store.sessionId = ""
        store.userInfo = LoginStateResp(id = "u1")
        store.encryptedUserId = "enc-old"
        val restored = SessionManager()
        assertFalse(restored.isLoggedIn())
        assertNull(restored.getUserInfo())
        assertNull(restored.getEncryptedUserId())
    }
}
