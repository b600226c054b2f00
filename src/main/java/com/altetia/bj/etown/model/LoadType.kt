package com.altetia.bj.etown.model

/**
 * How a list load was started: first load, pull-to-refresh or next page.
 */
enum class LoadType {
    Init,
    Refresh,
    LoadMore
}
