/*
 * Empty view state, used to meet MviFragment's type parameter.
 */
package app.inject.single

import app.mvi.state.ViewState

class SettingViewState : ViewState
