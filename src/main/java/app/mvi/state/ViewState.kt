/*
 * Empty marker interface that bounds the state type StateBinder emits.
 */
package app.mvi.state

interface ViewState
