/*
 * Represents the states of the channel-edit screen. Only ChannelEditSuccess carries data, its msg,
 * and every other state is a singleton object.
 */
package app.channel.category.viewmodel

sealed class ChannelEditState {
    object Initial : ChannelEditState()
    data class ChannelEditSuccess(val msg: String) : ChannelEditState()

    object Loading : ChannelEditState()
    object Refreshing : ChannelEditState()
    object Empty : ChannelEditState()
    object Idle : ChannelEditState()
    object Complete : ChannelEditState()
    object Cancelled : ChannelEditState()
}
