/*
 * Renders row type 7 by handing binding and clicks to one NewsDateImageProvider, after copying
 * this provider's context into it.
 */
package app.home.provider

import com.altetia.bj.etown.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

/** Row type 7: a news item marked "Active"; shown and opened like a one-image news row. */
class ActiveNewsProvider : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    private val row = NewsDateImageProvider()

    override fun viewType(): Int = NewsMultipleEntity.TYPE_7

    override fun layout(): Int = R.layout.item_news_single_small_image

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // The delegate is created here rather than registered with the adapter, so it receives
        // this provider's context before each use.
        row.mContext = mContext
        row.convert(helper, data, position)
    }

    override fun onClick(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        row.mContext = mContext
        row.onClick(helper, data, position)
    }
}
