/*
 * Sealed root for one-off UI events carried in RecordViewState.uiEvent.
 */
package app.injector.detail

sealed class RecordUiEvent
