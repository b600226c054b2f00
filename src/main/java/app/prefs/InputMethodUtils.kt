/*
 * Shows or hides the soft keyboard for an EditText; a null context, or a missing input method
 * service, turns either call into a no-op.
 */
package app.prefs

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 隐藏键盘
 */
fun hideKeyboard(context: Context?, editText: EditText) {
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(editText.windowToken, 0)
}

/**
 * 弹出键盘
 */
fun showKeyboard(context: Context?, editText: EditText) {
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    // The toggle runs right after showSoftInput, whatever that call returned.
    imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}
