/*
 * Describes one channel edit as TYPE_ADD, TYPE_REMOVE or TYPE_MOVE, with index defaulting to -1.
 */
package app.event

/** 频道编辑事件 */
data class ChannelEditEvent(val navText: String?, val type: Int, val index: Int = -1) {
    companion object {
        const val TYPE_ADD = 1
        const val TYPE_REMOVE = 2
        const val TYPE_MOVE = 3
    }
}
