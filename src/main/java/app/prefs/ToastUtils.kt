/*
 * Shows short toasts through the application context, either as a standard toast or, when
 * hasBottomBar is false, as a centered one from ToastUtil.
 */
package app.prefs

import android.widget.Toast
import app.ui.ToastUtil
import com.altetia.bj.etown.base.BaseApplication

/**
 * 显示吐司，hasBottomBar 为 false 时居中显示
 */
fun showToast(value: String, hasBottomBar: Boolean = true) {
    if (hasBottomBar) {
        Toast.makeText(BaseApplication.INSTANCE, value, Toast.LENGTH_SHORT).show()
    } else {
        ToastUtil.makeCenteredToast(BaseApplication.INSTANCE, value, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The lambda is invoked exactly once, in whichever branch runs.
 */
fun showLazyToast(hasBottomBar: Boolean = true, value: () -> String) {
    if (hasBottomBar) {
        Toast.makeText(BaseApplication.INSTANCE, value(), Toast.LENGTH_SHORT).show()
    } else {
        ToastUtil.makeCenteredToast(BaseApplication.INSTANCE, value(), Toast.LENGTH_SHORT).show()
    }
}

object ToastUtils {
    /**
     * The package-qualified call reaches the top-level function; without the qualifier it would
     * resolve to this member and recurse. A null value shows an empty toast.
     */
    fun showToast(value: String?, hasBottomBar: Boolean = true) = app.prefs.showToast(value.orEmpty(), hasBottomBar)

    fun toast(value: String?, hasBottomBar: Boolean = true) = app.prefs.showToast(value.orEmpty(), hasBottomBar)
}

fun String.showToast() = showToast(this, true)

fun String?.toast(hasBottomBar: Boolean) = showToast(this.orEmpty(), hasBottomBar)
