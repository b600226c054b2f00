/*
 * Binds a news row with its title, source and date, plus up to three cover images taken from a
 * comma-separated cover string, and opens the article detail screen on tap. convert splits cover,
 * logs the pieces, and uses the number of pieces to decide how many image views to show. Each
 * image it shows is loaded with 5 dp rounded corners, and the news placeholder covers both loading
 * and failure. onClick ignores throttled taps and passes the row's id, title and unsplit cover to
 * NewsDetailActivity.
 */
package app.home.provider

import android.widget.ImageView
import app.log.Logger
import app.prefs.ClickThrottle
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class NewsThreeImageProvider : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        data.newsData?.let { entity ->
            helper.setText(R.id.mTvNewsTitle, entity.title)
                .setText(R.id.mTvNewsAuthor, entity.source)
                .setText(R.id.mTvNewsDate, entity.showTimeStr)
            // split keeps empty pieces: "a.jpg,b.jpg" gives 2 entries, "a.jpg,b.jpg," gives 3 with
            // an empty last one, and an empty string gives 1 entry holding the empty string.
            val covers = entity.cover.split(",")
            // On every bind, the count is logged at debug level and each piece at info level,
            // before any view is touched.
            Logger.debug("coverSize -> [${covers.size}]")
            covers.forEach {
                Logger.info("cover -> [$it]")
            }
            // Any count other than 2 or 3, such as 1 or 4, falls to else and changes neither
            // visibility nor images, so the views keep their state from a previous bind.
            when (covers.size) {
                2 -> {
                    // In this library's view holder, setGone(id, true) makes the view visible and
                    // false hides it, so two covers show slots 1 and 2 and remove slot 3.
                    helper.setGone(R.id.mIvNewsCover1, true)
                        .setGone(R.id.mIvNewsCover2, true)
                        .setGone(R.id.mIvNewsCover3, false)
                    // Each load is its own request with a 5 dp corner radius and zero margin, and
                    // each targets a different view, so the order of the loads does not matter.
                    GlideApp.with(mContext)
                        .load(covers[0])
                        .apply(
                            bitmapTransform(
                                MultiTransformation(
                                    RoundedCornersTransformation(dpToPx(5), 0)
                                )
                            ).placeholder(R.drawable.ic_placeholder_news)
                                .error(R.drawable.ic_placeholder_news)
                        )
                        .into(helper.getView<ImageView>(R.id.mIvNewsCover1))
                    GlideApp.with(mContext)
                        .load(covers[1])
                        .apply(
                            bitmapTransform(
                                MultiTransformation(
                                    RoundedCornersTransformation(dpToPx(5), 0)
                                )
                            ).placeholder(R.drawable.ic_placeholder_news)
                                .error(R.drawable.ic_placeholder_news)
                        )
                        .into(helper.getView<ImageView>(R.id.mIvNewsCover2))
                }
                // With three covers, all slots are made visible and filled in order, from
                // covers[0] in slot 1 through covers[2] in slot 3.
                3 -> {
                    helper.setGone(R.id.mIvNewsCover1, true)
                        .setGone(R.id.mIvNewsCover2, true)
                        .setGone(R.id.mIvNewsCover3, true)
                    GlideApp.with(mContext)
                        .load(covers[0])
                        .apply(
                            bitmapTransform(
                                MultiTransformation(
                                    RoundedCornersTransformation(dpToPx(5), 0)
                                )
                            ).placeholder(R.drawable.ic_placeholder_news)
                                .error(R.drawable.ic_placeholder_news)
                        )
                        .into(helper.getView<ImageView>(R.id.mIvNewsCover1))
                    GlideApp.with(mContext)
                        .load(covers[1])
                        .apply(
                            bitmapTransform(
                                MultiTransformation(
                                    RoundedCornersTransformation(dpToPx(5), 0)
                                )
                            ).placeholder(R.drawable.ic_placeholder_news)
                                .error(R.drawable.ic_placeholder_news)
                        )
                        .into(helper.getView<ImageView>(R.id.mIvNewsCover2))
                    GlideApp.with(mContext)
                        .load(covers[2])
                        .apply(
                            bitmapTransform(
                                MultiTransformation(
                                    RoundedCornersTransformation(dpToPx(5), 0)
                                )
                            ).placeholder(R.drawable.ic_placeholder_news)
                                .error(R.drawable.ic_placeholder_news)
                        )
                        .into(helper.getView<ImageView>(R.id.mIvNewsCover3))
                }
                else -> Unit
            }
        }
    }

    override fun layout() = R.layout.item_news_three_image

    /**
     * Type 4 must match the item type of the rows this provider is meant to draw.
     */
    override fun viewType() = 4

    override fun onClick(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        if (ClickThrottle.isRapidClick())
            return
        // The detail bean gets the id, the fixed type string "1", false, the title, and the full
        // comma-separated cover string rather than a single image.
        data.newsData?.let { entity ->
            NewsDetailActivity.start(
                mContext,
                NewsDetailBean(entity.id, "1", false, entity.title, entity.cover)
            )
        }
    }

}
