/*
 * List outcomes that render() turns into adapter and refresh-layout updates.
 */
package app.channel.news.ui

sealed class ListState {
    object Empty : ListState()
    object Loaded : ListState()
    object Completed : ListState()
    object Refreshed : ListState()
}
