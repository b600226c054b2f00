/*
 * Extension that builds a Flowable of PagedList from any DataSource.Factory, with an optional
 * boundary callback, a required fetch scheduler and LATEST backpressure.
 */
package app.paging

import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import io.reactivex.BackpressureStrategy
import io.reactivex.Scheduler
import io.reactivex.Flowable

/**
 * Because fetchSchedulers has no default and comes after defaulted parameters, a caller that skips
 * config or boundaryCallback must pass it by name.
 */
fun <Key : Any, Value : Any> DataSource.Factory<Key, Value>.toRxPagedList(
        config: PagedList.Config? = null,
        boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
        fetchSchedulers: Scheduler
): Flowable<PagedList<Value>> {
    // A null config is replaced by initialLoadSizeHint 15, pageSize 30, prefetchDistance 15 and
    // placeholders off.
    return RxPagedListBuilder(
            this,
            config
                    ?: PagedList.Config
                            .Builder()
                            .setInitialLoadSizeHint(DEFAULT_INITIAL_LOAD_SIZE)
                            .setPageSize(DEFAULT_PAGE_SIZE)
                            .setPrefetchDistance(DEFAULT_PREFETCH_DISTANCE)
                            .setEnablePlaceholders(false)
                            .build())
            .setBoundaryCallback(boundaryCallback)
            .setFetchScheduler(fetchSchedulers)
            .buildFlowable(BackpressureStrategy.LATEST)
}

private const val DEFAULT_PREFETCH_DISTANCE = 15

private const val DEFAULT_INITIAL_LOAD_SIZE = 15

private const val DEFAULT_PAGE_SIZE = 30
