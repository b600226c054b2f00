/*
 * Binds a shared-item record row and opens the shared content on tap. convert writes shareTitle
 * and createDate into the common row layout and hides its divider, marker, image and second title.
 * onClick ignores throttled taps, then routes by module either to the post detail fragment or to
 * the news detail page. Nothing is bound or opened when shareData is null.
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
 * 分享
 */
class RecordShareProvider : BaseItemProvider<RecordMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int = RecordMultipleEntity.TYPE_SHARE

    override fun layout(): Int = R.layout.provider_item_record_common

    override fun convert(helper: BaseViewHolder, item: RecordMultipleEntity?, position: Int) {
        val entity = item?.shareData
        if (null != entity) {
            // setVisible(false) keeps the divider's space, while setGone(..., false) removes the
            // other three views entirely.
            helper.setVisible(R.id.news_two_line, false)
            helper.setGone(R.id.news_two_ding, false)
            helper.setGone(R.id.news_two_image, false)
            helper.setGone(R.id.news_two_title2, false)
            helper.setText(R.id.news_two_title, entity.shareTitle)
            helper.setText(R.id.news_two_time, entity.createDate)
        }
    }

    override fun onClick(helper: BaseViewHolder?, item: RecordMultipleEntity?, position: Int) {
        // Stops here when ClickThrottle.isRapidClick() reports a rapid tap, so no screen opens.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val entity = item?.shareData
        if (null != entity) {
            // Only the exact string "post" opens ContainerActivity; null or other modules use the
            // news detail branch.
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
                            entity.shareTitle,
                            null
                        )
                    )
                }
            }
        }
    }
}
