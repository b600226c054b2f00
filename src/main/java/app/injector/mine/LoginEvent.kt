/*
 * Outcomes that LoginViewModel puts into the view state's event field. The third-party cases carry
 * the returned session id and print it in toString. The fetch cases carry the showTips flag the
 * caller passed in.
 */
package app.injector.mine

sealed class LoginEvent {
    data class ThirdPartyNewLogin(val sessionId: String) : LoginEvent() {
        override fun toString(): String = "ThirdPartLoginNew(sessionId=$sessionId)"
    }

    data class ThirdPartyOldLogin(val sessionId: String) : LoginEvent() {
        override fun toString(): String = "ThirdPartLoginOld(sessionId=$sessionId)"
    }

    data class FetchUserSuccess(val showTips: Boolean) : LoginEvent()

    data class FetchUserError(val showTips: Boolean) : LoginEvent()
}
