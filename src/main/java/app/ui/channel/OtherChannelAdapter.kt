package app.ui.channel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.ChannelCategoryEntity

/**
 * Adapter of the "other channels" grid. The list is the caller's (edited in place); the last item can be
 * hidden while a channel flies in (setItemHidden(false) hides it, true shows it again).
 */
class OtherChannelAdapter(
    context: Context?,
    private val channels: ArrayList<ChannelCategoryEntity>
) : BaseAdapter() {

    private val context: Context? = context

    private var lastVisible = true

    override fun getCount(): Int = channels.size

    override fun getItem(position: Int): ChannelCategoryEntity = channels[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_channel_grid, parent, false)
        view.findViewById<TextView>(R.id.text_item).text = channels[position].name
        view.visibility = if (!lastVisible && position == channels.size - 1) View.INVISIBLE else View.VISIBLE
        return view
    }

    /** false hides the last channel (one flying in), true shows it. */
    fun setItemHidden(visible: Boolean) {
        lastVisible = visible
    }

    fun addItem(channel: ChannelCategoryEntity) {
        channels.add(channel)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        if (position in channels.indices) channels.removeAt(position)
        notifyDataSetChanged()
    }

    fun refresh() {
        lastVisible = true
        notifyDataSetChanged()
    }
}
