/*
 * Shows a bottom-aligned, cancelable dialog that lets the user open, copy or share one UMWeb link.
 * showShareDialog inflates dialog_invite_new_user and hands it to ViewBinder, whose onBind wires
 * one click handler per option. Every handler dismisses the dialog.
 */
package app.prefs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.callback.ShareListener
import app.common.callback.ShareResultListener
import com.kongzue.dialog.v3.CustomDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.altetia.bj.etown.R

object ShareDialog {

    /**
     * 显示分享弹框
     */
    fun showShareDialog(context: AppCompatActivity, umWeb: UMWeb, shareListener: ShareListener? = null) {
        CustomDialog.build(context, R.layout.dialog_invite_new_user, ViewBinder(umWeb, context, shareListener))
                .setAlign(CustomDialog.ALIGN.BOTTOM)
                .setCancelable(true)
                .show()
    }

    /**
     * The activity is used to start intents, to reach the clipboard service and as the context of
     * each ShareAction.
     */
    class ViewBinder internal constructor(val web: UMWeb, private val activity: AppCompatActivity, private val shareListener: ShareListener?) : CustomDialog.OnBindView {
        override fun onBind(dialog: CustomDialog, view: View) {

            view.findViewById<TextView>(R.id.mTvBrowser).setOnClickListener {
                // The link comes from web.toUrl() and is opened with ACTION_VIEW, which leaves the
                // choice of app to the system.
                val uri = Uri.parse(web.toUrl())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                activity.startActivity(intent)
                dialog.doDismiss()
            }

            view.findViewById<TextView>(R.id.mTvCopy).setOnClickListener {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The link is stored as a raw URI clip rather than as plain text, and a centered
                // toast then confirms the copy.
                val clip = ClipData.newRawUri("Label", Uri.parse(web.toUrl()))
                clipboard.setPrimaryClip(clip)
                showToast("复制成功!", false)
                dialog.doDismiss()
            }

            view.findViewById<TextView>(R.id.mTvMoment).setOnClickListener {
                // The share targets dismiss first and then start sharing. Only this Moments share
                // attaches ShareResultListener, which wraps the optional shareListener.
                dialog.doDismiss()
                ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(ShareResultListener(activity, shareListener)).share()
            }

            view.findViewById<TextView>(R.id.mTvWeChat).setOnClickListener {
                dialog.doDismiss()
                // The WeChat, QQ and Qzone shares set no callback, so shareListener receives
                // nothing from them.
                ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).share()
            }

            view.findViewById<TextView>(R.id.mTvQQ).setOnClickListener {
                dialog.doDismiss()
                ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.QQ).share()
            }

            view.findViewById<TextView>(R.id.mTvQZone).setOnClickListener {
                dialog.doDismiss()
                ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).share()
            }
        }
    }
}
