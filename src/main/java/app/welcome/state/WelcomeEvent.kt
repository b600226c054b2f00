/*
 * Sealed base type for the optional uiEvent held by WelcomeViewState.
 */
package app.welcome.state

sealed class WelcomeEvent
