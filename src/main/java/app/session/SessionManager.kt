/*
 * Holds the app's single login session. Session id, encrypted user id and user info read and write
 * straight through a PrefsStore over the private "prefs_account" preferences, while the switch
 * settings and ads stay in memory. On construction, a null or blank stored session id wipes all
 * three stored values. Login checks look only at the session id.
 */
package app.session

import android.content.Context
import app.community.repo.PrefsStore
import com.altetia.bj.etown.base.BaseApplication
import com.altetia.bj.etown.model.bean.ADItem
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.CoupleSwitchConfig
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.ui.common.ContainerActivity
import timber.log.Timber

/**
 * 会话存储
 */
class SessionManager {

    var coupleSwitchStatus = "0" //国际化开关状态

    /**
     * JvmName renames the generated accessors, which would otherwise clash on the JVM with the
     * explicit getSessionId and setSessionId methods.
     */
    @get:JvmName("sessionIdValue") @set:JvmName("sessionIdValue")
    var sessionId: String? // session
        get() = prefsStore.sessionId
        set(value) { prefsStore.sessionId = value }

    /**
     * 登陆(加密)用户id
     */
    @get:JvmName("encryptedUserIdValue") @set:JvmName("encryptedUserIdValue")
    var encryptedUserId: String?
        get() = prefsStore.encryptedUserId
        set(value) { prefsStore.encryptedUserId = value }

    /**
     * 用户登录信息
     */
    @get:JvmName("userInfoValue") @set:JvmName("userInfoValue")
    var userInfo: LoginStateResp?
        get() = prefsStore.userInfo
        set(value) { prefsStore.userInfo = value }

    /**
     * Kept only in memory, so it is null again in a new process.
     */
    var adItems: List<ADItem>? = null // ad

    var coupleSwitchConfig: CoupleSwitchConfig = CoupleSwitchConfig("0", "0", "0") // 是否开启国际化开关 0关闭 1开启

    private val prefsStore: PrefsStore

    init {
        // BaseApplication.INSTANCE must already be set when the first instance is built.
        val prefs = BaseApplication.INSTANCE.getSharedPreferences("prefs_account", Context.MODE_PRIVATE)
        prefsStore = PrefsStore(prefs)
        // Logs *** for a present id and null otherwise, so the id itself never reaches the log.
        Timber.d("init with session = [${getSessionId()?.let { "***" }}]")
        val sessionId = getSessionId()
        // Clearing here keeps stored user info or an encrypted id from outliving a missing
        // session.
        if (sessionId == null || sessionId.isBlank()) {
            clearStoredSession()
        }
    }

    private fun clearStoredSession() {
        prefsStore.sessionId = null
        prefsStore.userInfo = null
        prefsStore.encryptedUserId = null
    }

    /**
     * Each setter already writes null through to preferences, and clearStoredSession then writes
     * the same nulls again.
     */
    fun logout() {
        setUserInfo(null)
        setSessionId(null)
        setEncryptedUserId(null)
        clearStoredSession()
    }

    /**
     * 已登陆用户生成唯一id
     * @return 生成的唯一id
     */
    fun getEncryptedUserId(): String? = prefsStore.encryptedUserId

    fun getSessionId(): String? = prefsStore.sessionId

    fun getUserInfo(): LoginStateResp? = prefsStore.userInfo

    fun isLoggedIn(): Boolean {
        // Only a null or empty id returns false, so a whitespace-only id set after startup counts
        // as logged in.
        val login = getSessionId()?.isNotEmpty() ?: false
        Timber.d("get isLogin with login = [${login}]")
        return login
    }

    /**
     * 设置 encryptedUserId
     */
    fun setEncryptedUserId(encryptedUserId: String?) {
        // The assignment goes through the property setter, which already stores the value, and the
        // next two lines read it back from preferences.
        this.encryptedUserId = encryptedUserId
        Timber.d("set encryptedUserId with [${this.encryptedUserId}]")
        prefsStore.encryptedUserId = this.encryptedUserId
    }

    /**
     * 设置 SessionId
     */
    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
        Timber.d("set SessionId with sessionId = [${this.sessionId?.let { "***" }}]")
        prefsStore.sessionId = this.sessionId
    }

    /**
     * 设置 UserInfo
     */
    fun setUserInfo(data: LoginStateResp?) {
        this.userInfo = data
        Timber.d("set UserInfo with data = [${this.userInfo}]")
        prefsStore.userInfo = this.userInfo
    }

    companion object {
        /**
         * SYNCHRONIZED lazy builds exactly one instance even under concurrent first calls, and
         * every accessor below returns that instance.
         */
        private val instanceHolder: Lazy<SessionManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SessionManager() }

        fun getInstance() = instanceHolder.value

        @get:JvmName("instanceValue")
        val instance: SessionManager get() = getInstance()

        fun instance(): SessionManager = getInstance()

        fun currentSession(): SessionManager = getInstance()

        fun session(): SessionManager = getInstance()

        fun getUserSession(): SessionManager = getInstance()

        fun loadAuthData(): SessionManager = getInstance()

        /**
         * Returns the same instance without clearing anything.
         */
        val clearedSession: SessionManager get() = getInstance()

        fun isLoggedIn(): Boolean = getInstance().isLoggedIn()

        @get:JvmName("isLoggedInValue")
        val isLoggedIn: Boolean get() = getInstance().isLoggedIn()

        fun isUserLoggedIn(): Boolean = getInstance().isLoggedIn()

        /** e-pass activated: the stored user info says isEpass = "1" */
        fun isActive(): Boolean = getInstance().getUserInfo()?.isEpass == "1"

        fun setEncryptedUserId(encryptedUserId: String?) = getInstance().setEncryptedUserId(encryptedUserId)

        /**
         * The login screen starts from the application context, and the method returns the state
         * checked before that launch, so a caller that is not logged in gets false.
         */
        fun requireLogin(): Boolean {
            val loggedIn = getInstance().isLoggedIn()
            if (!loggedIn) {
                ContainerActivity.start(BaseApplication.INSTANCE, ContainerBean("LoginFragment"))
            }
            return loggedIn
        }
    }
}
