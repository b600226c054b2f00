package app.ui.channel

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.ChannelCategoryEntity
import com.altetia.bj.etown.widget.draggrid.DragGrid

/**
 * Adapter of the draggable "my channels" grid. The list is the caller's (edited in place). The last
 * item can be hidden while a channel flies in (setHiddenAll(false) hides it, true shows it again), and
 * the picked-up or leaving item can be hidden (setDraggedHidden).
 */
class UserChannelAdapter(
    context: Context?,
    private val channels: ArrayList<ChannelCategoryEntity>,
    private val grid: DragGrid,
    private val selectedTab: String
) : BaseAdapter() {

    interface ChannelItemClickListener {
        fun onItemClick(position: Int, channelView: View, parent: ViewGroup)
    }

    var channelItemClickListener: ChannelItemClickListener? = null

    /** Long-press dragging allowed */
    var isDragEnabled: Boolean = false

    /** Edit mode: tapping a channel (other than the first) moves it out */
    var isEditing: Boolean = false

    private val inflater = LayoutInflater.from(context ?: grid.context)

    private var lastVisible = true

    private var draggedHidden = false

    private var draggedPosition = AdapterView.INVALID_POSITION

    override fun getCount(): Int = channels.size

    override fun getItem(position: Int): ChannelCategoryEntity? = channels.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.item_channel_grid, parent, false)
        val channel = channels[position]
        val textItem = view.findViewById<TextView>(R.id.text_item)
        textItem.text = channel.name
        textItem.setTextColor(if (channel.name == selectedTab || channel.nav == selectedTab) Color.RED else Color.DKGRAY)
        val hidden = (!lastVisible && position == channels.size - 1) ||
                (draggedHidden && position == draggedPosition)
        view.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        return view
    }

    fun addItem(channel: ChannelCategoryEntity) {
        channels.add(channel)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        if (position in channels.indices) channels.removeAt(position)
        draggedHidden = false
        draggedPosition = AdapterView.INVALID_POSITION
        notifyDataSetChanged()
    }

    /** Moves the channel at from to position to (used by DragGrid). */
    fun exchange(from: Int, to: Int) {
        if (from !in channels.indices || to !in channels.indices) return
        val item = channels.removeAt(from)
        channels.add(to, item)
        notifyDataSetChanged()
    }

    fun setDraggedPosition(position: Int) {
        draggedPosition = position
        draggedHidden = position != AdapterView.INVALID_POSITION
        notifyDataSetChanged()
    }

    /** true hides the channel that is being moved out (set before the move animation). */
    fun setDraggedHidden(hidden: Boolean) {
        draggedHidden = hidden
    }

    /** false hides the last channel (one flying in), true shows it. */
    fun setHiddenAll(visible: Boolean) {
        lastVisible = visible
    }

    /** Ends a move: nothing stays hidden, the current order is shown. */
    fun commitOrder() {
        draggedHidden = false
        draggedPosition = AdapterView.INVALID_POSITION
        lastVisible = true
        notifyDataSetChanged()
    }
}
