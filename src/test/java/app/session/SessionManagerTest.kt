/*
 * Checks SessionManager's logged-in rule and the persistence of its values without a backend,
 * using only the Robolectric runner. Instance methods, the static isLoggedIn and isUserLoggedIn
 * and property access are all exercised against the same state. Fresh SessionManager() objects
 * show that the values live in preferences that every manager reads. @After logs out so no session
 * leaks into later tests in the same JVM.
 */
package app.session

import com.altetia.bj.etown.model.resp.LoginStateResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * SessionManager: logged in exactly while a non-empty session id is stored; logout clears session,
 * user info and encrypted id.
 */
@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    @After
    fun clear() = SessionManager.getInstance().logout()

    @Test
    fun loggedInWhileASessionIsStored() {
        val session = SessionManager.getInstance()
        session.logout()
        assertFalse(session.isLoggedIn())
        assertFalse(SessionManager.isLoggedIn)

        // An empty string is stored rather than null; since only a non-empty id counts, this must
        // still read as logged out.
        session.setSessionId("")
        assertFalse("an empty session counts as logged out", session.isLoggedIn())

        session.sessionId = "s-1"
        assertTrue(session.isLoggedIn())
        assertTrue(SessionManager.isLoggedIn())
        assertTrue(SessionManager.isUserLoggedIn())
        assertEquals("s-1", session.getSessionId())
        // the value is stored, not only held: another manager over the same preferences sees it
        val writer = SessionManager()
        writer.setSessionId("s-3")
        assertEquals("s-3", SessionManager().getSessionId())
        assertTrue(SessionManager().isLoggedIn())
        // A logout through one manager must be seen by a fresh one.
        writer.logout()
        assertFalse(SessionManager().isLoggedIn())
    }

    @Test
    fun logoutClearsEverything() {
        val session = SessionManager.getInstance()
        session.setSessionId("s-2")
        session.setEncryptedUserId("enc")
        session.setUserInfo(LoginStateResp(id = "u2"))
        assertEquals("u2", session.userInfo?.id)

        session.logout()
        assertFalse(session.isLoggedIn())
        assertNull(session.sessionId)
        assertNull(session.getUserInfo())
        assertNull(session.getEncryptedUserId())
    }
}
