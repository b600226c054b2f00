/*
 * Closed set of stateless login event singletons, so a when over LoginEvent can cover every case
 * without an else branch.
 */
package account.login.data

sealed class LoginEvent {
    object StartedEvent : LoginEvent()
    object IdleEvent : LoginEvent()
    object LoadingEvent : LoginEvent()
    object CompletedEvent : LoginEvent()
    object FailedEvent : LoginEvent()
    object ClearedEvent : LoginEvent()
    object RetriedEvent : LoginEvent()
    object RefreshedEvent : LoginEvent()
}
