/*
 * Binds each PostEntity to one row of a post feed. The quick adapter calls convert for every bound
 * row, which fills in the review-state tag, author name, text, time, address, counters, like icon,
 * round avatar and photo grid. The cover string is split into the entity's photoList during
 * binding, and the photo grid then reads that list. Photo taps go to the optional callback given
 * at construction.
 */
package com.altetia.bj.etown.ui.user.home.list

import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altetia.bj.etown.R
import app.common.callback.NinePhotoLayoutCallback as IOnPhotoClickListener
import com.altetia.bj.etown.model.entity.PostEntity

import com.github.valnotec.glide.GlideApp
import app.prefs.PublishViewState
import com.bumptech.glide.request.RequestOptions

/**
 * mIOnPhotoClickListener may be null, and then photo taps do nothing.
 */
class PostListAdapter(layoutResId: Int, list: List<PostEntity>, private val mIOnPhotoClickListener: IOnPhotoClickListener? = null) :
    BaseQuickAdapter<PostEntity, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: PostEntity?) {
        item?.let {
            // These ids are reported through the adapter's item child click listener, so the host
            // can tell taps on the like, comment, share and author views apart.
            helper.addOnClickListener(
                R.id.check_item, R.id.zan, R.id.pingLun, R.id.share,
                R.id.sheQu_avatar, R.id.sheQu_name, R.id.sheQu_time
            )

            helper.setGone(R.id.check_item, false)
            // Only the two review states show a tag. Any other value, null included, hides it,
            // which also clears a tag left on a recycled row.
            when (item.opState) {
                "toverify" -> {
                    helper.setText(R.id.sheQu_tag, "审核中")
                    helper.setGone(R.id.sheQu_tag, true)
                }
                "rejected" -> {
                    helper.setText(R.id.sheQu_tag, "退回")
                    helper.setGone(R.id.sheQu_tag, true)
                }
                else -> {
                    helper.setGone(R.id.sheQu_tag, false)
                }
            }

            // Null or empty names get a fixed placeholder. A phone-number name keeps its first
            // three characters and everything from index 7 on, so 12345678901 becomes 123****8901.
            if (item.userName.isNullOrEmpty()) {
                helper.setText(R.id.sheQu_name, "无名")
                helper.setGone(R.id.sheQu_name, true)
            } else if (PublishViewState.isPhoneNumber(item.userName)) {
                // mask the middle digits of a phone-number user name
                helper.setText(
                    R.id.sheQu_name,
                    item.userName!!.substring(0, 3) + "****" + item.userName!!.substring(7)
                )
                helper.setGone(R.id.sheQu_name, true)
            } else {
                helper.setText(R.id.sheQu_name, item.userName)
                helper.setGone(R.id.sheQu_name, true)
            }

            // Empty content, time and address set their views to GONE, so no blank gap is left in
            // the row.
            if (item.content.isEmpty()) {
                helper.setGone(R.id.sheQu_content, false)
            } else {
                helper.setGone(R.id.sheQu_content, true)
                helper.setText(R.id.sheQu_content, item.content)
            }

            if (item.createDateStr.isEmpty()) {
                helper.setGone(R.id.sheQu_time, false)
            } else {
                helper.setGone(R.id.sheQu_time, true)
                helper.setText(R.id.sheQu_time, item.createDateStr)
            }

            if (item.addr.isNullOrEmpty()) {
                helper.setGone(R.id.tieZiAddress, false)
            } else {
                helper.setGone(R.id.tieZiAddress, true)
                helper.setText(R.id.tieZiAddress, item.addr)
            }

            // A negative counter is shown as 0, so -1 displays as 0. Comments and shares follow
            // the same rule.
            if (item.praiseNum < 0) {
                helper.setText(R.id.zan, "0")
            } else {
                helper.setText(R.id.zan, "${item.praiseNum}")
            }

            if (item.commentNum < 0) {
                helper.setText(R.id.pingLun, "0")
            } else {
                helper.setText(R.id.pingLun, "${item.commentNum}")
            }

            if (item.shareNum < 0) {
                helper.setText(R.id.share, "0")
            } else {
                helper.setText(R.id.share, "${item.shareNum}")
            }

            val zan: TextView = helper.getView(R.id.zan)
            // The icon is set in both branches because a recycled view keeps the drawable from the
            // previous row.
            if (item.praise) {
                zan.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_post_thumb_up_state_checked,
                    0,
                    0,
                    0
                )
            } else {
                zan.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_post_thumb_up_state_normal,
                    0,
                    0,
                    0
                )
            }

            // Glide shows the avatar placeholder while loading and when the load fails, and crops
            // the image to a circle.
            GlideApp.with(mContext)
                .load(item.userPhoto)
                .apply(
                    RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder_avatar)
                        .error(R.drawable.ic_placeholder_avatar)
                ).into(helper.getView<ImageView>(R.id.sheQu_avatar))

            // The list is cleared before refilling, so binding the same entity again does not
            // duplicate entries. For example, a cover of a.jpg,b.jpg yields two photos. A null or
            // empty cover leaves photoList as it was.
            if (item.cover != null && item.cover!!.isNotEmpty()) {
                item.photoList.clear()
                val arr = item.cover!!.split(",")
                for (cover in arr) {
                    timber.log.Timber.d("coverItem -> $cover")
                    item.photoList.add(cover)
                }
            }

            val photoLayout = helper.getView<BGANinePhotoLayout>(R.id.npl_item_moment_photos)
            // The grid is visible only when photoList holds at least one entry.
            helper.setGone(R.id.npl_item_moment_photos, (item.photoList.isNotEmpty()))
            if (item.photoList.isNotEmpty()) {
                photoLayout.setData(item.photoList)

                // Only the layout is passed on; the tapped view, position and model are ignored.
                photoLayout.setDelegate { layout, clickImageView, position, model, photoList ->
                    mIOnPhotoClickListener?.onSelected(layout)
                }
            }
        }
    }
}
