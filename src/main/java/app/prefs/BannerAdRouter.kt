/*
 * Turns a tap on a banner ad into navigation, choosing the action from the entity's advertType
 * code. The action is one of: post a tab-switch event, open a web page, a news detail, an activity
 * page or a container fragment, or launch a WeChat mini program. handleClick keeps no state and
 * reads only the entity, the login state from SessionManager and the WeChat API held by
 * BaseApplication.
 */
package app.prefs

import android.content.Context
import app.event.SwitchTabEvent
import app.session.SessionManager
import com.blankj.rxbus.RxBus
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.altetia.bj.etown.base.BaseApplication
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity

object BannerAdRouter {

    fun handleClick(context: Context, data: BannerAdEntity) {
        // A code outside "1" to "7" matches no branch, so the tap does nothing.
        when (data.advertType) {
            "1" -> {
                // "front" switches to tab 0 and "theory" to tab 1, carrying advertTypeId with the
                // event; any other nav value posts nothing.
                when (data.advertTypeNav) {
                    "front" -> RxBus.getDefault().post(SwitchTabEvent(0, data.advertTypeId))
                    "theory" -> RxBus.getDefault().post(SwitchTabEvent(1, data.advertTypeId))
                }
            }
            "2" -> {
                WebViewActivity.start(context, data.name, data.url, true, false)
            }
            "3" -> {
                // Codes "3" and "4" build the same bean and differ only in its type, "1" or "2".
                NewsDetailActivity.start(context,
                        NewsDetailBean(data.advertTypeId, type = "1", cover = data.advertCover, title = data.advertTypeName))
            }
            "4" -> {
                NewsDetailActivity.start(context,
                        NewsDetailBean(data.advertTypeId, type = "2", cover = data.advertCover, title = data.advertTypeName))
            }
            "5" -> {
                // When the user is not logged in, the tap is silently ignored.
                if (SessionManager.isLoggedIn()) {
                    var url = ""
                    when (data.activityType) {
                        "VOTE" -> url = "http://www.activity-h5.example/pages/toupiao.html?activityId=${data.advertTypeId}"
                        "SIGN" -> url = "http://www.activity-h5.example/pages/renshu.html?activityId=${data.advertTypeId}"
                        "POST" -> url = "http://www.activity-h5.example/pages/zhengji.html?activityId=${data.advertTypeId}"
                    }
                    WebViewActivity.start(context, title = data.advertTypeName, url = url, isShowTitle = true, goHome = true)
                }
            }
            "6" -> {
                ContainerActivity.start(context, ContainerBean("PlateFragment", data.name, data.advertCover, data.advertTypeId))
            }
            "7" -> { // 跳转小程序
                // This branch reads none of the entity's fields and always requests the release
                // build.
                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_ID"// 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                BaseApplication.mWXapi.sendReq(req)
            }
        }
    }

}
