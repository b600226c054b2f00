/*
 * Binds one row of a post's comment list from DetailCommentData. convert sets a moderation badge,
 * the commenter name with phone numbers masked, optional location, device, text and time fields, a
 * like count and icon, and a circular avatar loaded with Glide. Taps on the like button, avatar
 * and name are routed to the adapter's item-child click listener. The other views are display
 * only.
 */
package com.altetia.bj.etown.ui.channel.post.comment.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.resp.DetailCommentData
import app.prefs.PublishViewState
import com.bumptech.glide.request.RequestOptions
import com.github.valnotec.glide.GlideApp

/**
 * 评论适配器
 */
class PostCommentAdapter(layoutResId: Int, list: List<DetailCommentData>) : BaseQuickAdapter<DetailCommentData, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: DetailCommentData?) {
        item?.apply {
            helper.addOnClickListener(R.id.zan,R.id.avatar,R.id.pingLun_Name)

            // Same badge rule as the post rows: rejected and toverify show text, and any other
            // state hides the tag.
            when (opState) {
                "rejected" -> {
                    helper.setText(R.id.sheQu_tag,"退回")
                    helper.setGone(R.id.sheQu_tag,true)
                }
                "toverify" -> {
                    helper.setText(R.id.sheQu_tag,"审核中")
                    helper.setGone(R.id.sheQu_tag,true)
                }
                else -> {
                    helper.setGone(R.id.sheQu_tag,false)
                }
            }
            if (createUserName.isNullOrEmpty()) {
                // An empty name is not hidden here but replaced with the placeholder 无名.
                helper.setText(R.id.pingLun_Name, "无名")
                helper.setGone(R.id.pingLun_Name,true)
            } else {
                //判断是否是手机号，并中间四位隐藏
                if(PublishViewState.isPhoneNumber(createUserName)){
                    // With an 11-digit number such as 13812345678, this shows 138****5678.
                    helper.setText(R.id.pingLun_Name, createUserName!!.substring(0, 3) + "****" + createUserName!!.substring(7))
                    helper.setGone(R.id.pingLun_Name,true)
                }else{
                    helper.setText(R.id.pingLun_Name, createUserName)
                    helper.setGone(R.id.pingLun_Name,true)
                }
            }
            // Hidden when commentAddr is null or empty.
            if (commentAddr.isNullOrEmpty()) {
                helper.setGone(R.id.pingLun_diDian,false)
            } else {
                helper.setGone(R.id.pingLun_diDian,true)
                helper.setText(R.id.pingLun_diDian, commentAddr)
            }

            // Each optional field uses the same pattern: it is hidden when null or empty, and
            // otherwise shown and filled. Setting visibility in both branches also resets a
            // recycled row.
            if (deviceType.isNullOrEmpty()) {
                helper.setGone(R.id.pingLun_Phone,false)
            } else {
                helper.setGone(R.id.pingLun_Phone,true)
                helper.setText(R.id.pingLun_Phone, deviceType)
            }

            if (content.isNullOrEmpty()) {
                helper.setGone(R.id.pingLun_content,false)
            } else {
                helper.setGone(R.id.pingLun_content,true)
                helper.setText(R.id.pingLun_content, content)
            }

            if (showTimeStr.isNullOrEmpty()) {
                helper.setGone(R.id.pingLun_time,false)
            } else {
                helper.setGone(R.id.pingLun_time,true)
                helper.setText(R.id.pingLun_time, showTimeStr)
            }

            // A negative count such as -1 is displayed as 0; the stored value itself is left
            // unchanged.
            if(praiseNum < 0){
                helper.setText(R.id.zan, "0")
            }else{
                helper.setText(R.id.zan, praiseNum.toString())
            }

            // Both branches set the drawable so a recycled row never keeps the previous comment's
            // liked state.
            if(praiseState){
                val praiseIcon: TextView = helper.getView(R.id.zan)
                praiseIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_thumb_up_state_checked, 0, 0, 0)
            }else{
                val praiseIcon: TextView = helper.getView(R.id.zan)
                praiseIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_thumb_up_state_normal, 0, 0, 0)
            }

            // The default avatar is shown while loading and when the load fails, and
            // circleCropTransform makes the image round.
            GlideApp.with(mContext).load(createUserCover).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder_avatar).error(R.drawable.ic_placeholder_avatar)).into(helper.getView<ImageView>(R.id.avatar))
        }
    }
}
