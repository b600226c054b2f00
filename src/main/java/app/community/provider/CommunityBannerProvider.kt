/*
 * Renders the banner row of the community list from the entity's bannerUrls. It configures a
 * BannerViewPager whose pages are built by CommunityBannerHolder, and a tap on a page hands the
 * matching ad to BannerAdRouter.
 */
package app.community.provider

import app.prefs.BannerAdRouter
import app.util.dimen.dpToPx
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.zhpan.bannerview.BannerViewPager

/**
 * <p>轮播图</p>
 */
class CommunityBannerProvider : BaseItemProvider<CommunityMultipleEntity, BaseViewHolder>() {

    /**
     * 400 keeps this row apart from the other providers, which use 100, 200, 300 and 500.
     */
    override fun viewType(): Int {
        return 400
    }

    override fun layout(): Int {
        return R.layout.provider_item_community_banner
    }

    override fun convert(helper: BaseViewHolder, data: CommunityMultipleEntity?, position: Int) {
        val imageList = data?.bannerUrls
        // A null or empty list leaves the row unbound, so no pager pages are created.
        if (imageList == null || imageList.isEmpty()) return
        val bannerView = helper.getView<BannerViewPager<BannerAdEntity, CommunityBannerHolder>>(R.id.mViewPager)
        bannerView
                .setIndicatorStyle(2)
                .setPageMargin(com.zhpan.bannerview.utils.BannerUtils.dp2px(15f))
                .setRevealWidth(com.zhpan.bannerview.utils.BannerUtils.dp2px(0f))
                .setPageStyle(2)
                .setHolderCreator { CommunityBannerHolder(mContext) }
                .setIndicatorWidth(dpToPx(5))
                .setIndicatorHeight(dpToPx(5))
                .setIndicatorMargin(dpToPx(8), 0, dpToPx(8), dpToPx(9))
                .setIndicatorColor(mContext.resources.getColor(R.color.community_banner_indicator_normal), mContext.resources.getColor(R.color.community_banner_indicator_checked))
                .setOnPageClickListener {
                    // it is the tapped page index, and it indexes imageList, the same list passed
                    // to create.
                    BannerAdRouter.handleClick(mContext, imageList[it])
                }
                .setInterval(5000)
                .create(imageList)
    }
}
