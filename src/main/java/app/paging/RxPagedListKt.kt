package app.paging

import androidx.paging.DataSource as d_2
import androidx.paging.PagedList as j_2
import androidx.paging.RxPagedListBuilder as o_2
import io.reactivex.BackpressureStrategy
import io.reactivex.Scheduler
import io.reactivex.Flowable

/**
 * fetchSchedulers has no default and must be passed; config and boundaryCallback may be null.
 */
fun <Key : Any, Value : Any> d_2.Factory<Key, Value>.toRxPagedList(
        config: j_2.Config? = null,
        boundaryCallback: j_2.BoundaryCallback<Value>? = null,
        fetchSchedulers: Scheduler
): Flowable<j_2<Value>> {
    // A null config falls back to pages of 30, 15 initial items, prefetch 15 and placeholders off.
    return o_2(
            this,
            config
                    ?: j_2.Config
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
