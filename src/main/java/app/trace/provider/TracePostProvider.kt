/*
 * Binds a user post row with avatar, name, time, text and an optional grid of photos. Tapping the
 * row opens the post detail inside ContainerActivity. Photo URLs come from one comma-separated
 * cover string. A tap on a photo hands the grid to the optional callback given in the constructor,
 * while a row tap goes through onClick. Both methods skip rows without postData.
 */
package app.trace.provider

import android.view.View
import android.widget.ImageView
import app.common.callback.NinePhotoLayoutCallback
import app.prefs.ClickThrottle
import com.github.valnotec.glide.GlideApp as ImageLoader
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity

/**
 * Description: 帖子
 *
 */
class TracePostProvider(
    private val listener: NinePhotoLayoutCallback? = null
) : BaseItemProvider<TraceMultipleEntity, BaseViewHolder>() {

    override fun layout(): Int = R.layout.provider_item_trace_post

    override fun viewType(): Int = TraceMultipleEntity.TYPE_POST

    override fun convert(helper: BaseViewHolder, data: TraceMultipleEntity, position: Int) {
        data.postData?.let { item ->
            // 加载头像
            ImageLoader.with(mContext)
                .load(item.userPhoto)
                .apply(
                    RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_placeholder_avatar)
                        .error(R.drawable.ic_placeholder_avatar)
                )
                .into(helper.getView<ImageView>(R.id.iv_post_avatar))

            helper.setText(R.id.tv_post_name, item.userName)
            helper.setText(R.id.tv_post_time, item.createDate)
            helper.setText(R.id.tv_post_content, item.content)
            // 图片
            val images = ArrayList<String>()
            // Splitting "a.jpg,,b.jpg," gives "a.jpg", "", "b.jpg" and "". The empty pieces are
            // dropped, which leaves two URLs. An empty cover gives one empty piece, so the list
            // has no images.
            item.cover.split(",").forEach {
                if (it.isNotEmpty()) images.add(it)
            }
            // 存在图片
            val mPhotoLayout = helper.getView<BGANinePhotoLayout>(R.id.npl_items_moment_photos)
            // Visibility is set on every bind, both ways, because a reused row may have shown
            // another post's photos.
            if (images.isNotEmpty()) {
                mPhotoLayout.visibility = View.VISIBLE
                mPhotoLayout.setData(images)
                // A new delegate is set on each bind. It ignores which photo was tapped and passes
                // only the grid to listener. When no listener was given, it does nothing.
                mPhotoLayout.setDelegate(object : BGANinePhotoLayout.Delegate {
                    override fun onClickNinePhotoItem(
                        ninePhotoLayout: BGANinePhotoLayout,
                        itemView: View,
                        position: Int,
                        model: String,
                        models: MutableList<String>
                    ) {
                        listener?.onSelected(ninePhotoLayout)
                    }
                })
            } else {
                // GONE, not INVISIBLE, so a post without photos keeps no empty space for the grid.
                mPhotoLayout.visibility = View.GONE
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, data: TraceMultipleEntity, position: Int) {
        if (ClickThrottle.isRapidClick()) return
        data.postData?.let {
            // Only the tag string "PostDetailFragment" and the post id are passed on.
            ContainerActivity.start(
                mContext,
                ContainerBean(
                    tag = "PostDetailFragment",
                    id = it.id
                )
            )
        }
    }
}
