package app.util.dimen

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts dp to px.
 */
fun dpToPx(dp: Float): Float = with(Resources.getSystem()) {
    // System display metrics are used, not the app's own configuration; 10dp at density 2.0 gives
    // 20.0px.
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            displayMetrics)
}

/**
 * Converts dp to px, truncated to an integer.
 */
fun dpToPx(dp: Int): Int = with(Resources.getSystem()) {
    // toInt() truncates toward zero: 3dp at density 1.5 gives 4.5, returned as 4.
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            displayMetrics).toInt()
}

/**
 * Converts sp to px.
 */
fun spToPx(sp: Float): Float = with(Resources.getSystem()) {
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
            displayMetrics)
}

/**
 * Converts sp to px, truncated to an integer.
 */
fun spToPx(sp: Int): Int = with(Resources.getSystem()) {
    // Truncated like dpToPx: 3sp at scale 1.5 gives 4.5, returned as 4.
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(),
            displayMetrics).toInt()
}
