/*
 * Sealed root for one-shot events carried in TraceViewState.
 */
package app.injector.news

sealed class TraceUiEvent {

}
