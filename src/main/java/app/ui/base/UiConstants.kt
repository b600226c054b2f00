/*
 * Holds UI-wide constants; the click interval drives MviFragment.isClickAllowed.
 */
package app.ui.base

object UiConstants {

    const val CLICK_INTERVAL_MS = 500

}
