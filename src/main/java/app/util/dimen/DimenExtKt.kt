package app.util.dimen

/**
 * Extension form of dpToPx(Int): 5.dpToPx().
 */
fun Int.dpToPx(): Int = dpToPx(this)
