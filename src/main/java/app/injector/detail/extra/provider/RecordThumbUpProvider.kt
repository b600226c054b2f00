/*
 * Binds a thumb-up record row and opens the liked content on tap. convert writes contentTitle and
 * createDate into the common layout shared with collect and share rows, and it hides the same four
 * views those rows hide. onClick drops throttled taps and then chooses the post container or the
 * news detail page from module. When thumbUpData is null, the row is left as it was and taps do
 * nothing.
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
 * 点赞
 */
class RecordThumbUpProvider : BaseItemProvider<RecordMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int = RecordMultipleEntity.TYPE_THUMB_UP

    override fun layout(): Int = R.layout.provider_item_record_common

    override fun convert(helper: BaseViewHolder, item: RecordMultipleEntity?, position: Int) {
        val entity = item?.thumbUpData
        if (null != entity) {
            // The divider turns invisible and keeps its space; the marker, image and second title
            // are removed from layout.
            helper.setVisible(R.id.news_two_line, false)
            helper.setGone(R.id.news_two_ding, false)
            helper.setGone(R.id.news_two_image, false)
            helper.setGone(R.id.news_two_title2, false)
            helper.setText(R.id.news_two_title, entity.contentTitle)
            helper.setText(R.id.news_two_time, entity.createDate)
        }
    }

    override fun onClick(helper: BaseViewHolder?, item: RecordMultipleEntity?, position: Int) {
        // A rapid click, as judged by ClickThrottle, ends the handler before any screen starts.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val entity = item?.thumbUpData
        if (null != entity) {
            // "post" opens PostDetailFragment with contentId and extis; any other module, null
            // included, opens NewsDetailActivity.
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
                            entity.contentTitle,
                            null
                        )
                    )
                }
            }
        }
    }
}
