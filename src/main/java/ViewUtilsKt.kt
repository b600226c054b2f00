/*
 * Extension helpers for Android views, input method handling, text editing, spans and dates. The
 * keyboard helpers look up the input method service and act on a window token, taken from a view
 * or from the activity's focused view. The Editable helpers replace the whole text, with one
 * variant that suspends input filters for the call. The span helpers build styled text: withSpan
 * applies spans to just the text appended by its block. The date helpers parse or compare dates by
 * formatting them to strings.
 */
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Loads the date into a Calendar and reads its epoch milliseconds back, so the result equals the
 * date's own millisecond value.
 */
fun Date.toMillis(): Long {
    val calendar = Calendar.getInstance().apply { this.time = this@toMillis }
    return calendar.timeInMillis
}

/**
 * The listener stays registered across layout passes until both measured sides are positive, and
 * it removes itself before calling f, so f runs at most once.
 */
fun <T : View> T.afterMeasured(f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

/**
 * 按给定格式解析日期，解析失败时返回 null
 * @param format 日期格式
 */
public fun String.dateInFormat(format: String): Date? {
    // Parsing uses Locale.CHINA whatever the device locale is; only a ParseException is caught and
    // turned into null.
    val simpleDateFormat = SimpleDateFormat(format, Locale.CHINA)

    try {
        return simpleDateFormat.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        return null
    }
}

/**
 * Subtracting '0' gives the offset from the zero character, so '7' gives 7; any non-digit throws
 * IllegalArgumentException.
 */
fun digitValue(c: Char): Int {
    if (c.isDigit()) {
        return c - '0'
    } else {
        throw IllegalArgumentException("Out of range")
    }
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).let {
        it.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun Fragment.hideSoftKeyboard() {
    // Does nothing when the fragment is not attached to an activity.
    activity?.hideSoftKeyboard()
}

fun Activity.hideSoftKeyboard() {
    // Does nothing when no view has focus, since the window token comes from the focused view.
    currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun Context.getColorCompat(id: Int) = ContextCompat.getColor(this, id)

fun Context.getLayoutInflater() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

fun View.getLayoutInflater() = context.getLayoutInflater()

inline fun View.getString(stringResId: Int): String = resources.getString(stringResId)

/**
 * Both dates are formatted with the same pattern in the default locale, so they match only when
 * every formatted field is equal.
 */
inline fun Date.isSame(to: Date): Boolean {
    val format = SimpleDateFormat("yyyMMdd", Locale.getDefault())
    return format.format(this) == format.format(to)
}

fun Editable.replaceAll(newValue: String) {
    replace(0, length, newValue)
}

/**
 * The filters are saved, cleared and then restored, so no InputFilter can alter or reject newValue
 * during the replacement.
 */
inline fun Editable.replaceAllIgnoreFilters(newValue: String) {
    val filters = this.filters
    this.filters = emptyArray()
    this.replaceAll(newValue)
    this.filters = filters
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).let {
        // Focus is requested first, because showSoftInput acts on the view that is to receive
        // input.
        requestFocus()
        it.showSoftInput(this, 0)
    }
}

/**
 * One-digit values get a leading zero: 5 gives "05", while 12 stays "12".
 */
fun toTwoDigitString(value: Int) = if (value < 10) "0$value" else value.toString()

inline fun SpannableStringBuilder.withSpan(
    vararg spans: Any?,
    action: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    // The start is recorded before the action runs. If the builder holds "ab" and the action
    // appends "cd", each span covers 2..4.
    val start = this.length
    this.apply(action)
    spans.forEach {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the span.
        this.setSpan(it, start, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/**
 * 自定义ClickableSpan，允许设置文字颜色
 */
fun createColoredClickableSpan(
    color: Int,
    action: (View) -> Unit
): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(view: View) {
            action(view)
        }

        override fun updateDrawState(ds: TextPaint) {
            // The super call applies the default link styling first, and then only the colour is
            // overridden.
            super.updateDrawState(ds)
            ds.color = color
        }
    }
}
