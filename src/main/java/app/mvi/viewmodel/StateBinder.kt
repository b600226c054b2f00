package app.mvi.viewmodel

import app.ui.base.intent.ViewIntent
import app.mvi.state.ViewState
import io.reactivex.Observable as b0

interface StateBinder<I : ViewIntent, VS : ViewState> {

    fun states(): b0<VS>

    fun bindIntents(intents: b0<I>)
}
