/*
 * Renders the banner row of the service screen as a paged BannerViewPager whose pages come from
 * ServiceBannerHolder. A tap on a page is routed by the tapped ServiceColumnBean's type: it opens
 * a web page, opens a container screen hosting a list fragment, or sends a WeChat mini program
 * launch request.
 */
package app.service.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.altetia.bj.etown.R
import com.altetia.bj.etown.base.BaseApplication
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.ServiceColumnBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.zhpan.bannerview.BannerViewPager

class ServiceBannerProvider : BaseItemProvider<ServiceMultipleEntity, BaseViewHolder>() {

    /**
     * The multi-type adapter matches 300 to pick this provider. It is distinct from the list
     * provider's 200 and the title provider's 100.
     */
    override fun viewType(): Int {
        return 300
    }

    override fun layout(): Int {
        return R.layout.provider_item_service_banner
    }

    override fun convert(helper: BaseViewHolder, data: ServiceMultipleEntity, position: Int) {
        val list = data.list
        // A null or empty list returns without setting up the pager, whereas ServiceListProvider
        // throws in the same case.
        if (list.isNullOrEmpty()) return

        // Looping, autoplay and the indicator are switched off. create(list) comes last in the
        // chain, so these settings are in place before the pages are built.
        helper.getView<BannerViewPager<ServiceColumnBean, ServiceBannerHolder>>(R.id.mViewPager)
            .setPageMargin(com.zhpan.bannerview.utils.BannerUtils.dp2px(14f))
            .setRevealWidth(com.zhpan.bannerview.utils.BannerUtils.dp2px(11f))
            .setPageStyle(2)
            .setCanLoop(false)
            .setIndicatorVisibility(8)
            .setAutoPlay(false)
            .setHolderCreator { ServiceBannerHolder(mContext) }
            .setOnPageClickListener { position ->
                val bean = list[position]
                // The position indexes the same captured list that create received. Any type other
                // than "url" or "list", including null, falls to the mini program branch.
                when (bean.type) {
                    "url" -> WebViewActivity.start(
                        mContext,
                        bean.name,
                        bean.link,
                        shouldMonitor = true
                    )
                    "list" -> {
                        val id = bean.id
                        val title = bean.name

                        val containerBean =
                            ContainerBean("ServiceListFragment", title, id = id)
                        ContainerActivity.start(mContext, containerBean)
                    }
                    else -> {
                        // 打开微信小程序
                        val req = WXLaunchMiniProgram.Req()
                        req.userName = "YOUR_MINI_PROGRAM_ID"
                        req.miniprogramType = 0 // 正式版
                        // The request goes through the app-wide WeChat API object, and the result
                        // of sendReq is not checked.
                        BaseApplication.getWxApi().sendReq(req)
                    }
                }
            }
            .create(list)
    }
}
