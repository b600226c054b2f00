package com.altetia.bj.etown.ui.user.post

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.common.callback.NinePhotoLayoutCallback
import app.prefs.PublishViewState
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.PostEntity
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.valnotec.glide.GlideApp

/**
 * My posts (UserPostFragment): the same row as the user-home post list, plus a check box per row
 * that shows only in edit mode and mirrors PostEntity.isChecked.
 */
class UserPostAdapter(
    layoutResId: Int,
    list: MutableList<PostEntity>,
    private val callback: NinePhotoLayoutCallback? = null
) : BaseQuickAdapter<PostEntity, BaseViewHolder>(layoutResId, list) {

    private var editMode = false

    /** In edit mode every row shows its check box; the caller refreshes the rows. */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun convert(helper: BaseViewHolder, item: PostEntity?) {
        item ?: return
        helper.addOnClickListener(
            R.id.check_item, R.id.zan, R.id.pingLun, R.id.share,
            R.id.sheQu_avatar, R.id.sheQu_name, R.id.sheQu_time
        )

        helper.setGone(R.id.check_item, editMode)
        helper.getView<CheckBox>(R.id.check_item).isChecked = item.isChecked

        // Posts under review or sent back carry a tag; approved posts show none.
        when (item.opState) {
            "toverify" -> {
                helper.setText(R.id.sheQu_tag, "审核中")
                helper.setGone(R.id.sheQu_tag, true)
            }
            "rejected" -> {
                helper.setText(R.id.sheQu_tag, "退回")
                helper.setGone(R.id.sheQu_tag, true)
            }
            else -> helper.setGone(R.id.sheQu_tag, false)
        }

        // A phone-number user name shows with its middle digits masked: 138****5678.
        val name = item.userName
        when {
            name.isNullOrEmpty() -> helper.setText(R.id.sheQu_name, "无名")
            PublishViewState.isPhoneNumber(name) ->
                helper.setText(R.id.sheQu_name, name.substring(0, 3) + "****" + name.substring(7))
            else -> helper.setText(R.id.sheQu_name, name)
        }
        helper.setGone(R.id.sheQu_name, true)

        helper.setGone(R.id.sheQu_content, item.content.isNotEmpty())
        helper.setText(R.id.sheQu_content, item.content)
        helper.setGone(R.id.sheQu_time, item.createDateStr.isNotEmpty())
        helper.setText(R.id.sheQu_time, item.createDateStr)
        helper.setGone(R.id.tieZiAddress, !item.addr.isNullOrEmpty())
        helper.setText(R.id.tieZiAddress, item.addr)

        // Negative counters show as 0.
        helper.setText(R.id.zan, "${maxOf(item.praiseNum, 0)}")
        helper.setText(R.id.pingLun, "${maxOf(item.commentNum, 0)}")
        helper.setText(R.id.share, "${maxOf(item.shareNum, 0)}")
        helper.getView<TextView>(R.id.zan).setCompoundDrawablesWithIntrinsicBounds(
            if (item.praise) R.drawable.ic_post_thumb_up_state_checked else R.drawable.ic_post_thumb_up_state_normal,
            0, 0, 0
        )

        GlideApp.with(mContext)
            .load(item.userPhoto)
            .apply(
                RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder_avatar)
                    .error(R.drawable.ic_placeholder_avatar)
            ).into(helper.getView<ImageView>(R.id.sheQu_avatar))

        // photoList is rebuilt from the comma-separated cover on every bind.
        val cover = item.cover
        if (!cover.isNullOrEmpty()) {
            item.photoList.clear()
            item.photoList.addAll(cover.split(","))
        }
        helper.setGone(R.id.npl_item_moment_photos, item.photoList.isNotEmpty())
        if (item.photoList.isNotEmpty()) {
            val photoLayout = helper.getView<BGANinePhotoLayout>(R.id.npl_item_moment_photos)
            photoLayout.setData(item.photoList)
            photoLayout.setDelegate { layout, _, _, _, _ -> callback?.onSelected(layout) }
        }
    }
}
