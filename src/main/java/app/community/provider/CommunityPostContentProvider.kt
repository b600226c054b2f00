/*
 * Binds a post row: status label, author name and avatar, time, text, counters, like icon,
 * location and a nine-photo grid. Photos come from the comma-separated cover, which refills the
 * post's photoList on each bind. Taps on the counters, avatar, name and time are registered as
 * child clicks for the adapter. A photo tap goes to the optional NinePhotoLayoutCallback, and a
 * tap on the row opens the post detail page.
 */
package app.community.provider

import android.widget.ImageView
import android.widget.TextView
import app.common.callback.NinePhotoLayoutCallback
import com.github.valnotec.glide.GlideApp
import app.prefs.PublishViewState.isPhoneNumber
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.bumptech.glide.request.RequestOptions
import android.view.View

class CommunityPostContentProvider(private val clickListener: NinePhotoLayoutCallback? = null) : BaseItemProvider<CommunityMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return 300
    }

    override fun layout(): Int {
        return R.layout.provider_item_community_post_content
    }

    override fun convert(helper: BaseViewHolder, item: CommunityMultipleEntity?, position: Int) {
        // Rows without a post stay unbound.
        item ?: return
        val data = item.postContent ?: return
        // These views report through the adapter's child-click listener, not through onClick
        // below.
        helper.addOnClickListener(
                R.id.mTvThumbUp,
                R.id.mTvComment,
                R.id.mTvSharePost,
                R.id.mIvUserPhoto,
                R.id.mTvUserName,
                R.id.mTvPostTime
        )

        // Only toverify and rejected show a status label; any other state hides it. In setGone,
        // true means visible and false means gone.
        when (data.opState) {
            "toverify" -> {
                helper.setText(R.id.mTvPostStatus, "审核中")
                helper.setGone(R.id.mTvPostStatus, true)
            }
            "rejected" -> {
                helper.setText(R.id.mTvPostStatus, "退回")
                helper.setGone(R.id.mTvPostStatus, true)
            }
            else -> {
                helper.setGone(R.id.mTvPostStatus, false)
            }
        }
        /**
         * 如果用户名为空则隐藏
         */
        var userName = data.userName
        // An empty name hides the label, and a name that isPhoneNumber accepts is masked before it
        // is shown.
        when {
            userName.isNullOrEmpty() -> helper.setGone(R.id.mTvUserName, false)
            isPhoneNumber(userName!!) -> {
                // Keeps the first three characters and everything from index 7 on, hiding the four
                // in between. For example, 13812345678 becomes 138****5678. The name needs at
                // least 7 characters for substring(7).
                userName = "${userName.substring(0, 3)}****${userName.substring(7)}"
                helper.setText(R.id.mTvUserName, userName)
                helper.setGone(R.id.mTvUserName, true)
            }
            else -> {
                helper.setText(R.id.mTvUserName, userName)
                helper.setGone(R.id.mTvUserName, true)
            }
        }

        // The avatar is circle-cropped; the avatar placeholder covers both loading and failure.
        GlideApp.with(mContext)
                .load(data.userPhoto)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_placeholder_avatar)
                        .error(R.drawable.ic_placeholder_avatar))
                .into(helper.getView<ImageView>(R.id.mIvUserPhoto))
        helper.setText(R.id.mTvPostTime, data.createDateStr)
        helper.setText(R.id.mTvPostContent, data.content)
        helper.setText(R.id.mTvThumbUp, data.praiseNum.toString())
        helper.setText(R.id.mTvComment, data.commentNum.toString())
        helper.setText(R.id.mTvSharePost, data.shareNum.toString())

        val mTvThumbUp = helper.getView<TextView>(R.id.mTvThumbUp)

        // praise picks the checked or normal thumb icon, drawn to the left of the count.
        if (data.praise) {
            mTvThumbUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_thumb_up_state_checked, 0, 0, 0)
        } else {
            mTvThumbUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_thumb_up_state_normal, 0, 0, 0)
        }
        // A missing or empty address hides the location
        if (!data.addr.isNullOrEmpty()) {
            // Only a non-empty addr lands here, so the view is shown with its text.
            helper.setGone(R.id.mTvLocation, true)
            helper.setText(R.id.mTvLocation, data.addr)
        } else {
            helper.setGone(R.id.mTvLocation, false)
        }

        // A non-empty cover replaces photoList with its comma-split parts, so "a.jpg,b.jpg" gives
        // two photos. With no cover, photoList keeps what it already holds.
        val cover = data.cover
        if (null != cover && cover.isNotEmpty()) {
            val covers = cover.split(",")
            data.photoList.clear()
            covers.forEach {
                data.photoList.add(it)
            }
        }
        val mPhotoLayout = helper.getView<BGANinePhotoLayout>(R.id.mNinePhotoLayout)
        // The grid shows only when photoList has entries. Its delegate passes the tapped layout to
        // the callback, if one was given.
        if (!data.photoList.isNullOrEmpty()) {
            mPhotoLayout.visibility = View.VISIBLE
            mPhotoLayout.setData(data.photoList)
            mPhotoLayout.setDelegate { layout, _, _, _, _ ->
                clickListener?.onSelected(layout)
            }
        } else {
            mPhotoLayout.visibility = View.GONE
        }
    }

    /**
     * A row tap opens PostDetailFragment with the post id and its comment count; a row without a
     * post does nothing.
     */
    override fun onClick(helper: BaseViewHolder, data: CommunityMultipleEntity, position: Int) {
        val postContent = data.postContent
        if (null != postContent) {
            ContainerActivity.start(mContext, ContainerBean(
                    "PostDetailFragment",
                    id = postContent.id,
                    count = postContent.commentNum
            ))
        }
    }
}
