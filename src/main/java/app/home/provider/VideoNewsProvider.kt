/*
 * Binds a video news row with its title, source, duration, date and a center-cropped cover, and on
 * tap opens NewsDetailActivity with the same arguments the other news providers pass.
 */
package app.home.provider

import android.widget.ImageView
import app.prefs.ClickThrottle
import com.github.valnotec.glide.GlideApp
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity

class VideoNewsProvider : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // Rows without newsData are skipped, so the views keep whatever a previous bind left in
        // them.
        data.newsData?.let { entity ->
            helper.setText(R.id.mTvNewsTitle, entity.title)
                .setText(R.id.mTvNewsAuthor, entity.source)
                .setText(R.id.mTvVideoDuration, entity.videoTime)
                .setText(R.id.mTvNewsDate, entity.showTimeStr)
            GlideApp.with(mContext)
                .load(entity.cover)
                .apply(
                    RequestOptions.centerCropTransform().placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .into(helper.getView<ImageView>(R.id.mIvNewsCover))

        }
    }

    /**
     * Throttled taps are dropped; the bean carries the id, type "1", false, the title and the
     * cover, and nothing specific to video.
     */
    override fun onClick(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        if (ClickThrottle.isRapidClick())
            return
        data.newsData?.let { entity ->
            NewsDetailActivity.start(
                mContext,
                NewsDetailBean(entity.id, "1", false, entity.title, entity.cover)
            )
        }
    }

    override fun layout() = R.layout.provider_item_video_large_cover

    /**
     * Type 8 is the item type that ties this provider to video rows.
     */
    override fun viewType() = 8

}
