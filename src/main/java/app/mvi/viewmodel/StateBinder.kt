/*
 * Contract pairing bindIntents, which takes an Observable of intents, with states(), which exposes
 * an Observable of view states.
 */
package app.mvi.viewmodel

import app.ui.base.intent.ViewIntent
import app.mvi.state.ViewState
import io.reactivex.Observable

interface StateBinder<I : ViewIntent, VS : ViewState> {

    fun states(): Observable<VS>

    fun bindIntents(intents: Observable<I>)
}
