package com.altetia.bj.etown.testing

import android.widget.TextView
import com.altetia.bj.etown.R
import org.robolectric.shadows.ShadowToast

/** The text of the latest toast: a plain one, or the app's centered one (layout_toast_etown). */
fun latestToastText(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return toast.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}
