package app.mvi.viewmodel

import app.ui.base.intent.ViewIntent
import app.mvi.state.ViewState
import k.b.b0

interface StateBinder<I : ViewIntent, VS : ViewState> {

    fun states(): b0<VS>

    fun bindIntents(intents: b0<I>)
}
