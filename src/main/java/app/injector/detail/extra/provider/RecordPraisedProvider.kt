/*
 * Binds a praise record row with the praiser's avatar, name, time and content title, and opens the
 * praised content on tap. Unlike the other three record providers it draws its own praised layout
 * rather than the common one. It reads only praisedData and does nothing in convert or onClick
 * when that is null. Its onClick follows the same throttle-then-module routing as the other
 * providers, and it titles the news page with contentTitle.
 */
package app.injector.detail.extra.provider

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import app.prefs.ClickThrottle
import com.bumptech.glide.request.RequestOptions
import com.github.valnotec.glide.GlideApp

/**
 * 点赞
 */
class RecordPraisedProvider : BaseItemProvider<RecordMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int = RecordMultipleEntity.TYPE_PRAISED

    override fun layout(): Int = R.layout.provider_item_record_praised

    override fun convert(helper: BaseViewHolder, item: RecordMultipleEntity?, position: Int) {
        val entity = item?.praisedData
        if (null != entity) {
            // Removes pingLun_content from layout and shows pingLun_Praise; the content title is
            // written to pingLun_content2 instead.
            helper.setGone(R.id.pingLun_content, false)
            helper.setGone(R.id.pingLun_Praise, true)
            helper.setText(R.id.pingLun_Name, entity.praiseName)
            helper.setText(R.id.pingLun_time, entity.createDate)
            helper.setText(R.id.pingLun_content2, entity.contentTitle)

            // Crops the avatar to a circle and uses ic_placeholder_avatar both while loading and
            // on error; with no fallback set, a null praisePhoto also ends on that error drawable.
            GlideApp.with(mContext).load(entity.praisePhoto)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder_avatar).error(R.drawable.ic_placeholder_avatar))
                .into(helper.getView<ImageView>(R.id.pingLun_Avatar))
        }
    }

    override fun onClick(helper: BaseViewHolder?, item: RecordMultipleEntity?, position: Int) {
        // A throttled tap returns here, before praisedData is read.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val entity = item?.praisedData
        if (null != entity) {
            // "post" goes to PostDetailFragment in ContainerActivity with contentId and extis; a
            // null or any other module goes to NewsDetailActivity.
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
