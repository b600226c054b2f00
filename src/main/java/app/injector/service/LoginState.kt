/*
 * Lists the states of a login flow. The success state and both third-party variants carry a
 * session id, and all the others are singletons.
 */
package app.injector.service

sealed class LoginState {
    object IdleState : LoginState()
    object LoadingState : LoginState()
    object FailureState : LoginState()
    data class LoginSuccess(val sessionIdValue: String) : LoginState()
    object CancelledState : LoginState()
    object ErrorState : LoginState()
    object TimeoutState : LoginState()
    data class ThirdPartLoginNew(val sessionIdValue: String) : LoginState()
    data class ThirdPartLoginOld(val sessionIdValue: String) : LoginState()
}
