/*
 * One-shot UI events; Success tells the fragment to show a toast and close.
 */
package app.feedback

sealed class SubmitStatus {
    object Success : SubmitStatus()
}
