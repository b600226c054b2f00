/*
 * Reacts to Umeng push notification events. Each override first runs the base class behaviour and
 * then logs the message. handleMessage also scans the message's extra map for a "newId" key. If an
 * id is found and non-empty and a context exists, it opens NewsDetailActivity for that id after
 * 500 ms. launchApp logs every extra key/value pair and does nothing more.
 */
package app.inject

import android.content.Context
import android.os.Handler
import android.util.Log
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity

/**
 *  @Description  :处理友盟推送服务
 */
class PushNotificationHandler : UmengNotificationClickHandler() {
    companion object {
        const val TAG = "UPushNotification"
    }

    override fun autoUpdate(context: Context?, msg: UMessage?) {
        super.autoUpdate(context, msg)
        // TODO: 待考虑处理
        Log.d(TAG, "autoUpdate() with msg = [ $msg ]")
    }

    override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
        super.dealWithCustomAction(context, msg)
        // TODO: 待考虑处理
        Log.d(TAG, "dealWithCustomAction() with msg = [ $msg ]")
    }

    override fun dismissNotification(context: Context?, msg: UMessage?) {
        super.dismissNotification(context, msg)
        // TODO: 待考虑处理
        Log.d(TAG, "dismissNotification() with msg = [ $msg ]")
    }

    override fun handleMessage(context: Context?, msg: UMessage?) {
        super.handleMessage(context, msg)
        // TODO: 待考虑处理
        Log.d(TAG, "handleMessage() with msg = [ $msg ]")
        // Stays null when the message, its extra map, or a "newId" entry is missing; in every such
        // case no screen is opened.
        var newId: String? = null
        msg?.let { message ->
            message.extra?.run {
                for (entry in entries) {
                    timber.log.Timber.tag("pushHandleMessage").d("key = [${entry.key}, value = [${entry.value}]]")
                    // Map keys are unique, so at most one entry matches.
                    if (entry.key == "newId"){
                        newId = entry.value
                    }
                }
            }
        }
        context?.apply {
            newId?.let { id ->
                if (id.isNotEmpty()) {
                    timber.log.Timber.tag("pushHandleMessage").d("打开新闻id：[$id]")
                    // A no-argument Handler is bound to the calling thread's Looper, so the launch
                    // runs on that thread 500 ms later.
                    Handler().postDelayed({
                        // The bean carries the pushed id plus the fixed values "1", false and "".
                        NewsDetailActivity.launcher.start(context, NewsDetailBean(id, "1", false, ""))
                    }, 500)
                }
            }
        }
    }

    override fun launchApp(context: Context?, msg: UMessage?) {
        super.launchApp(context, msg)
        Log.d(TAG, "launchApp() with msg = [ $msg ]")
        // Only logs the extras; unlike handleMessage it never starts a screen.
        msg?.let { message ->
            message.extra?.run {
                for (entry in entries) {
                    timber.log.Timber.tag("launchApp").d("key = [${entry.key}, value = [${entry.value}]]")
                }
            }
        }

    }

    override fun openActivity(context: Context?, msg: UMessage?) {
        super.openActivity(context, msg)
        // TODO: 待考虑处理
        Log.d(TAG, "openActivity() with msg = [ $msg ]")
    }

    override fun openUrl(context: Context?, msg: UMessage?) {
        super.openUrl(context, msg)
        // TODO: 待考虑处理
        Log.d(TAG, "openUrl() with msg = [ $msg ]")
    }
}
