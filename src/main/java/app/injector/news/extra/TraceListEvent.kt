/*
 * One-shot list-loading outcomes that TraceListFragment.render turns into refresh-layout and
 * adapter updates.
 */
package app.injector.news.extra

sealed class TraceListEvent {
    object Empty : TraceListEvent()
    object Refreshed : TraceListEvent()
    object RefreshedNoMore : TraceListEvent()
    object LoadedMore : TraceListEvent()
    object LoadFailed : TraceListEvent()
}
