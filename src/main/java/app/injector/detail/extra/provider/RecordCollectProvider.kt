/*
 * Binds a collected-item record row and opens the collected content when it is tapped. convert
 * fills the shared common row layout from the item's collectData and hides the parts a collection
 * row does not use. onClick skips throttled taps, then picks the destination screen from the
 * record's module. Rows whose collectData is null are not rebound and ignore taps.
 */
package app.injector.detail.extra.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import app.prefs.ClickThrottle

/**
 * 收藏
 */
class RecordCollectProvider : BaseItemProvider<RecordMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int = RecordMultipleEntity.TYPE_COLLECT

    override fun layout(): Int = R.layout.provider_item_record_common

    override fun convert(helper: BaseViewHolder, item: RecordMultipleEntity?, position: Int) {
        val entity = item?.collectData
        if (null != entity) {
            // The common layout is shared with share and thumb-up rows; the divider becomes
            // invisible but keeps its space, while the next three views are removed from layout.
            helper.setVisible(R.id.news_two_line, false)
            helper.setGone(R.id.news_two_ding, false)
            helper.setGone(R.id.news_two_image, false)
            helper.setGone(R.id.news_two_title2, false)
            helper.setText(R.id.news_two_title, entity.collectionTitle)
            helper.setText(R.id.news_two_time, entity.createDate)
        }
    }

    override fun onClick(helper: BaseViewHolder?, item: RecordMultipleEntity?, position: Int) {
        // Returns before any navigation when ClickThrottle.isRapidClick() is true.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val entity = item?.collectData
        if (null != entity) {
            // A "post" module opens PostDetailFragment inside ContainerActivity; every other
            // value, null included, falls to the news detail page.
            when (entity.module) {
                "post" -> {
                    ContainerActivity.start(
                        mContext,
                        ContainerBean(
                            "PostDetailFragment",
                            id = entity.contentId,
                            isExist = entity.extis
                        )
                    )
                }
                else -> {
                    NewsDetailActivity.start(
                        mContext,
                        NewsDetailBean(
                            entity.contentId,
                            if (entity.module == "news") "1" else "2",
                            entity.extis,
                            entity.collectionTitle,
                            null
                        )
                    )
                }
            }
        }
    }
}
