package com.altetia.bj.etown.ui.user.comment

import android.widget.CheckBox
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.UserCommentEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Rows of "my comments": the comment, the commented content's title (tap opens it) and, in edit
 * mode, a check box per row (tap toggles the row's isChecked in UserCommentFragment).
 */
class UserCommentAdapter(layoutResId: Int, list: MutableList<UserCommentEntity>) :
    BaseQuickAdapter<UserCommentEntity, BaseViewHolder>(layoutResId, list) {

    private var editMode = false

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun convert(helper: BaseViewHolder, item: UserCommentEntity) {
        helper.addOnClickListener(R.id.check_item, R.id.pingLun_content2)
        helper.setGone(R.id.check_item, editMode)
        helper.getView<CheckBox>(R.id.check_item).isChecked = item.isChecked
        helper.setText(R.id.pingLun_Name, SessionManager.getInstance().getUserInfo()?.name ?: "")
        helper.setText(R.id.pingLun_time, item.createDate)
        helper.setText(R.id.pingLun_content, item.content)
        helper.setText(R.id.pingLun_content2, item.contentTitle)
    }
}
