package com.altetia.bj.etown.widget.draggrid

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import app.ui.channel.UserChannelAdapter

/**
 * GridView of the user's channels. In edit mode a long press picks a channel up and releasing it over
 * another cell moves it there (the first channel stays fixed); the adapter does the move. In edit mode a
 * tap goes to the adapter's channel listener instead of the item click listener.
 */
class DragGrid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    private var isEdit = false

    private var dragPosition = INVALID_POSITION

    init {
        setOnItemLongClickListener { _, _, position, _ ->
            val adapter = adapter as? UserChannelAdapter
            if (!isEdit || position == 0 || adapter == null) {
                return@setOnItemLongClickListener false
            }
            dragPosition = position
            adapter.setDraggedPosition(position)
            true
        }
    }

    fun setEdit(edit: Boolean) {
        isEdit = edit
        if (!edit) endDrag()
    }

    override fun performItemClick(view: View, position: Int, id: Long): Boolean {
        val adapter = adapter as? UserChannelAdapter
        if (adapter == null || !adapter.isEditing) return super.performItemClick(view, position, id)
        // fixed channels (edit = 1) stay in "my channels"
        if (adapter.getItem(position)?.edit != 1) adapter.channelItemClickListener?.onItemClick(position, view, this)
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (dragPosition != INVALID_POSITION) {
            when (ev.action) {
                MotionEvent.ACTION_UP -> {
                    val target = pointToPosition(ev.x.toInt(), ev.y.toInt())
                    val adapter = adapter as? UserChannelAdapter
                    if (adapter != null && target != INVALID_POSITION && target != 0 && target != dragPosition) {
                        adapter.exchange(dragPosition, target)
                    }
                    endDrag()
                    return true
                }
                MotionEvent.ACTION_CANCEL -> {
                    endDrag()
                    return true
                }
                MotionEvent.ACTION_MOVE -> return true
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun endDrag() {
        dragPosition = INVALID_POSITION
        (adapter as? UserChannelAdapter)?.setDraggedPosition(INVALID_POSITION)
    }
}
