/*
 * Binds one post row: a moderation badge, the author name with phone numbers masked, a circular
 * avatar, the date, text, counters, like icon, location and a nine-photo grid. convert reads each
 * value from the PostEntity and writes it through the BaseViewHolder. Taps on the counters and
 * author views go to the adapter's item-child click listener. Taps in the grid go to the optional
 * NinePhotoLayoutCallback passed to the constructor.
 */
package com.altetia.bj.etown.ui.channel.plate.post

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altetia.bj.etown.R
import app.common.callback.NinePhotoLayoutCallback as IOnPhotoClickListener
import com.altetia.bj.etown.model.entity.PostEntity
import app.prefs.PublishViewState
import com.bumptech.glide.request.RequestOptions
import com.github.valnotec.glide.GlideApp

/**
 * 版块下文章适配器
 */
class PlatePostAdapter(layoutResId: Int, list: List<PostEntity>, private val mIOnPhotoClickListener: IOnPhotoClickListener? = null) :
        BaseQuickAdapter<PostEntity, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, itemData: PostEntity?) {
        itemData?.apply {
            // Registers these child ids so that taps on them are reported through the adapter's
            // item-child click listener.
            helper.addOnClickListener(R.id.mTvThumbUp, R.id.mTvComment, R.id.mTvShare,R.id.mTvName,R.id.mIvAvatar,R.id.mTvTmp)

            // Only rejected and toverify posts show a badge. In BaseViewHolder.setGone, true means
            // visible and false means GONE, so the else branch hides the badge.
            when (opState) {
                "rejected" -> {
                    helper.setText(R.id.mTvApproveStatus,"退回")
                    helper.setGone(R.id.mTvApproveStatus,true)
                }
                "toverify" -> {
                    helper.setText(R.id.mTvApproveStatus,"审核中")
                    helper.setGone(R.id.mTvApproveStatus,true)
                }
                else -> {
                    helper.setGone(R.id.mTvApproveStatus,false)
                }
            }
            if (userName.isNullOrEmpty()) {
                helper.setGone(R.id.mTvName,false)
            } else {
                //如果用户名是手机号，就隐藏中间四位
                if(PublishViewState.isPhoneNumber(userName)) {
                    // Keeps the first three characters and everything from index 7 on, so
                    // 13812345678 becomes 138****5678.
                    helper.setText(R.id.mTvName, userName!!.substring(0, 3) + "****" + userName!!.substring(7))
                    helper.setGone(R.id.mTvName,true)
                }else {
                    helper.setText(R.id.mTvName, userName)
                    helper.setGone(R.id.mTvName,true)
                }
            }

            GlideApp.with(mContext).load(userPhoto).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder_avatar).error(R.drawable.ic_placeholder_avatar)).into(helper.getView<ImageView>(R.id.mIvAvatar))
            helper.setText(R.id.mTvTmp, createDateStr)
            helper.setText(R.id.mTvTitle, content)
            helper.setText(R.id.mTvThumbUp, praiseNum.toString())
            helper.setText(R.id.mTvComment, commentNum.toString())
            helper.setText(R.id.mTvShare, shareNum.toString())
            val praiseIcon: TextView = helper.getView(R.id.mTvThumbUp)
            // The icon is set in both branches because a recycled view would otherwise keep the
            // drawable from the previous row.
            if (praise) {
                praiseIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_thumb_up_state_checked, 0, 0, 0)
            } else {
                praiseIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_thumb_up_state_normal, 0, 0, 0)
            }

            if (addr.isNullOrEmpty()) {
                helper.setGone(R.id.mTvLocation,false)
            } else {
                helper.setGone(R.id.mTvLocation,true)
                helper.setText(R.id.mTvLocation, addr)
            }

            //处理图集
            if (cover?.isNotEmpty() == true) {
                // cover is a comma-separated string: a.jpg,b.jpg yields two grid entries.
                // photoList is only rebuilt here, so when cover is null or empty the list keeps
                // whatever it already held.
                photoList.clear()
                cover!!.split(",").forEach {
                    photoList.add(it)
                }
            }
            // The grid is hidden when there are no photos. Otherwise its data and delegate are set
            // again on each bind, so a recycled view does not show the previous post's images.
            helper.getView<BGANinePhotoLayout>(R.id.mNinePhoto).apply {
                if(photoList.isNotEmpty()){
                    setVisibility(View.VISIBLE)
                    setData(photoList)
                    setDelegate(object: BGANinePhotoLayout.Delegate{
                        override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, itemView: View?, position: Int, model: String?, models: MutableList<String>?) {
                            // Only the layout is forwarded; the tapped position and URL are
                            // dropped. Nothing happens when no callback was supplied.
                            mIOnPhotoClickListener?.onSelected(ninePhotoLayout)
                        }
                    })
                }else{
                    setVisibility(View.GONE)
                }
            }

        }
    }
}
