package app.about

import app.mvi.state.ViewState

/**
 * 关于我们
 */
class AboutViewState :  ViewState {

}
