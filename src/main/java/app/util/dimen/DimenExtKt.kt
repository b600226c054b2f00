/*
 * Lets an Int call dpToPx as an extension, forwarding to the dpToPx function that takes that Int.
 */
package app.util.dimen

fun Int.dpToPx(): Int = dpToPx(this)
