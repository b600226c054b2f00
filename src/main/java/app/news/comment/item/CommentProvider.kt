/*
 * Binds one comment row of the multi-type list for entities tagged typeComment. convert reads only
 * the entity's comment and fills in the review-state tag, the author name (masked or plain), the
 * optional address, device, content and time rows, and the like count and icon, then loads the
 * avatar. Clicks on the like button, avatar and name are passed to the adapter's child-click
 * listener.
 */
package app.news.comment.item

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.resp.DetailCommentData
import app.prefs.PublishViewState
import com.bumptech.glide.request.RequestOptions
import com.github.valnotec.glide.GlideApp

/**
 *  @描述: 评论列表的Provider
 */
class CommentProvider : BaseItemProvider<CommentMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return CommentMultipleEntity.typeComment
    }

    override fun layout(): Int {
        return R.layout.provider_item_news_comment
    }

    override fun convert(helper: BaseViewHolder, item: CommentMultipleEntity?, position: Int) {
        // If the entity or its comment is null, nothing is bound for this position.
        val data: DetailCommentData = item?.comment ?: return

        // In this adapter library, clicks on these child views go to the adapter's
        // item-child-click listener and are not handled here.
        helper.addOnClickListener(R.id.zan, R.id.avatar, R.id.pingLun_Name)

        // Only the "toverify" and "rejected" states show the tag. In this library setGone(id,
        // true) makes a view visible and false removes it, and every other state removes the tag.
        when (data.opState) {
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

        // The name row is shown in every branch. A null or empty name shows the placeholder text,
        // and a name that isAnonymous accepts is masked, for example "abcdefghij" becomes
        // "abc****hij". Masking assumes at least 7 characters, because a shorter name makes
        // substring(7) throw.
        if (data.createUserName.isNullOrEmpty()) {
            helper.setText(R.id.pingLun_Name, "无名")
            helper.setGone(R.id.pingLun_Name, true)
        } else if (PublishViewState.isAnonymous(data.createUserName)) {
            // keep the first 3 and everything from index 7 on, mask the middle
            helper.setText(R.id.pingLun_Name, "${data.createUserName.substring(0, 3)}****${data.createUserName.substring(7)}")
            helper.setGone(R.id.pingLun_Name, true)
        } else {
            helper.setText(R.id.pingLun_Name, data.createUserName)
            helper.setGone(R.id.pingLun_Name, true)
        }

        // The address can be null, so both null and empty remove the row.
        if (data.commentAddr.isNullOrEmpty()) {
            helper.setGone(R.id.pingLun_diDian, false)
        } else {
            helper.setGone(R.id.pingLun_diDian, true)
            helper.setText(R.id.pingLun_diDian, data.commentAddr)
        }

        // The device, content and time rows all follow the same pattern: the row is removed when
        // the text is empty and shown with it otherwise.
        if (data.deviceType.isEmpty()) {
            helper.setGone(R.id.pingLun_Phone, false)
        } else {
            helper.setGone(R.id.pingLun_Phone, true)
            helper.setText(R.id.pingLun_Phone, data.deviceType)
        }

        if (data.content.isEmpty()) {
            helper.setGone(R.id.pingLun_content, false)
        } else {
            helper.setGone(R.id.pingLun_content, true)
            helper.setText(R.id.pingLun_content, data.content)
        }

        if (data.showTimeStr.isEmpty()) {
            helper.setGone(R.id.pingLun_time, false)
        } else {
            helper.setGone(R.id.pingLun_time, true)
            helper.setText(R.id.pingLun_time, data.showTimeStr)
        }

        // A negative count is displayed as zero, so -1 becomes "0".
        if (data.praiseNum < 0) {
            helper.setText(R.id.zan, "0")
        } else {
            helper.setText(R.id.zan, "${data.praiseNum}")
        }

        val tv_zan = helper.getView<TextView>(R.id.zan)
        // Both branches set the left drawable, so a recycled row never keeps the previous item's
        // like icon.
        if (data.praiseState) {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_thumb_up_state_checked, 0, 0, 0)
        } else {
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_thumb_up_state_normal, 0, 0, 0)
        }

        // The avatar is cropped to a circle, and the same placeholder appears while loading and if
        // the load fails.
        GlideApp.with(mContext).load(data.createUserCover)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder_avatar).error(R.drawable.ic_placeholder_avatar))
                .into(helper.getView<ImageView>(R.id.avatar))
    }

}
