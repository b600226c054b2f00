/*
 * Wraps one IntPageKeyedDataSource in a DataSource.Factory and turns it into a Flowable of
 * PagedList through RxPagedListBuilder. toRxPagedList builds that factory first, then hands it to
 * buildRxPagedList, which assembles a PagedList.Config from the arguments or from the private
 * defaults of 15, 15 and 30. The Flowable uses LATEST backpressure, so a subscriber that falls
 * behind receives only the newest list.
 */
package app.paging

import com.github.valnotec.ext.paging.IntPageKeyedDataSource
import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * 主要用于将DataSource转化为RxPagedList
 */
object RxPagedListFactory {

    /**
     * With only a source given, the config gets pageSize 30, initialLoadSizeHint 15,
     * prefetchDistance 15 and placeholders off.
     */
    fun <T> toRxPagedList(intPageKeyedDataSource: IntPageKeyedDataSource<T>,
                          placeholdersEnabled: Boolean = false,
                          initialLoadSize: Int = DEFAULT_INITIAL_LOAD_SIZE,
                          pageSize: Int = DEFAULT_PAGE_SIZE,
                          prefetchDistance: Int = DEFAULT_PREFETCH_DISTANCE)
            : Flowable<PagedList<T>> {
        val dataSourceFactory = createDataSourceFactory(intPageKeyedDataSource)
        return buildRxPagedList(dataSourceFactory, placeholdersEnabled, initialLoadSize,
                pageSize, prefetchDistance)
    }

    /**
     * No argument is checked or changed here before it reaches PagedList.Config.Builder.
     */
    private fun <T> buildRxPagedList(
            sourceFactory: DataSource.Factory<Int, T>,
            placeholdersEnabled: Boolean = false,
            initialLoadSize: Int = DEFAULT_INITIAL_LOAD_SIZE,
            pageSize: Int = DEFAULT_PAGE_SIZE,
            prefetchDistance: Int = DEFAULT_PREFETCH_DISTANCE): Flowable<PagedList<T>> {
        // The config receives pageSize, initialLoadSize, prefetchDistance and placeholdersEnabled
        // in that order; buildFlowable(BackpressureStrategy.LATEST) is applied to the result last.
        return RxPagedListBuilder(
                sourceFactory,
                PagedList.Config.Builder()
                        .setPageSize(pageSize)
                        .setInitialLoadSizeHint(initialLoadSize)
                        .setPrefetchDistance(prefetchDistance)
                        .setEnablePlaceholders(placeholdersEnabled)
                        .build())
                .buildFlowable(BackpressureStrategy.LATEST)
    }

    private fun <T> createDataSourceFactory(source: IntPageKeyedDataSource<T>): DataSource.Factory<Int, T> =
            DataSourceFactory(source)

    /**
     * Every create() call returns the one source passed to the constructor, not a new instance.
     */
    private class DataSourceFactory<T>(private val source: IntPageKeyedDataSource<T>) : DataSource.Factory<Int, T>() {
        override fun create(): DataSource<Int, T> = source
    }

    /**
     * These private constants are separate from the same-named private ones in RxPagedListKt.kt,
     * though the values match.
     */
    private const val DEFAULT_PREFETCH_DISTANCE = 15

    private const val DEFAULT_INITIAL_LOAD_SIZE = 15

    private const val DEFAULT_PAGE_SIZE = 30
}
