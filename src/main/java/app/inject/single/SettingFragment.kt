/*
 * Shows the settings screen with a logout entry and a cache-clearing entry. Logout asks for
 * confirmation in a custom dialog, then ends the session, posts a reset event, clears WebView
 * cookies and finishes the activity. Cache clearing runs on a worker thread and then refreshes the
 * size label on the UI thread. The render step ignores its state, so the screen is driven only by
 * these listeners and initViews.
 */
package app.inject.single

import android.app.AlertDialog
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.event.ResetEvent
import app.prefs.CacheUtils
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.session.SessionManager
import app.ui.mvi.fragment.MviFragment
import com.blankj.rxbus.RxBus
import com.kongzue.dialog.v3.CustomDialog
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.R
import kotlinx.android.synthetic.main.fragment_setting.*

class SettingFragment : MviFragment<SettingViewState>() {

    override val layoutId: Int
        get() = R.layout.fragment_setting

    override fun initListeners() {
        super.initListeners()
        // throttleFirstClicks drops rapid repeat taps, so only one dialog opens per burst.
        mItemLogout.throttleFirstClicks()
            .autoDisposable(lifecycleProvider)
            .subscribe {
                CustomDialog.build(
                    activity as AppCompatActivity,
                    R.layout.dialog_logout_confirm,
                    object : CustomDialog.OnBindView {
                        override fun onBind(dialog: CustomDialog, v: View) {
                            v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { v -> dialog.doDismiss() }
                            // The logout steps run in this order, and the activity is finished
                            // last, after the session, bus event and cookies are handled.
                            v.findViewById<TextView>(R.id.tv_confirm).setOnClickListener { v ->
                                SessionManager.getInstance().logout()
                                RxBus.getDefault().post(ResetEvent)
                                // Cookie removal is asynchronous; the callback only logs the
                                // result.
                                CookieManager.getInstance().removeAllCookies(ClearCookieCallback)
                                activity!!.finish()
                            }
                        }
                    })
                    .setAlign(CustomDialog.ALIGN.DEFAULT)
                    .setCancelable(true)
                    .show()
            }
        mItemCleanCache.throttleFirstClicks()
            .autoDisposable(lifecycleProvider)
            .subscribe {
                // Compares the label's text, so this check works only while CacheUtils formats an
                // empty cache exactly as this string.
                if (mTvCacheSize.text == "0.0KB") {
                    ToastUtils.showToast("没有缓存可以清除")
                } else {
                    AlertDialog.Builder(context)
                        .setTitle("是否清除缓存?")
                        .setMessage("确认清除所有的缓存")
                        .setPositiveButton("清除",
                            { dialog, which ->
                                val act = activity
                                val myThread =
                                    Thread(Runnable {
                                        CacheUtils.clearAllCache(act)
                                        // Toasts and view updates have to run on the UI thread; a
                                        // null activity skips them.
                                        act?.runOnUiThread(Runnable {
                                            ToastUtils.showToast("清除缓存成功")
                                            // The view may have been destroyed while the cache was
                                            // being cleared, so the label is updated only if it
                                            // still exists.
                                            if (view != null) setCacheSizeText()
                                        })
                                    })
                                myThread.start()
                            })
                        .setNegativeButton("取消", null)
                        .show()
                }
            }
    }

    override fun initViews() {
        super.initViews()

        // The logout entry is shown only for a logged-in session.
        if (SessionManager.getInstance().isLoggedIn()) {
            mItemLogout.visibility = View.VISIBLE
        } else {
            mItemLogout.visibility = View.GONE
        }

        setCacheSizeText()
    }

    // SettingViewState has no fields, so there is nothing to render.
    override fun render(state: SettingViewState) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Any exception while reading the cache size is printed and leaves the previous label text
    // unchanged.
    private fun setCacheSizeText() {
        try {
            mTvCacheSize.text = CacheUtils.getTotalCacheSize(context)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Receives whether cookie removal succeeded and only logs it.
    object ClearCookieCallback : ValueCallback<Boolean> {
        override fun onReceiveValue(value: Boolean) {
            timber.log.Timber.tag("exit_tag").d("clear cookie result = $value")
        }
    }

    companion object {

        const val TAG = "SettingFragment"
    }

}
