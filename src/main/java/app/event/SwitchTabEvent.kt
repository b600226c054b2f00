/*
 * Holds a tab position and a tab id text, and is compared by value.
 */
package app.event

data class SwitchTabEvent(val index: Int, val tabIdText: String)
