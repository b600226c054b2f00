// Stand-in for androidx.paging:paging-rxjava2 2.1.2: androidx.paging.RxPagedListBuilder.
// Builds an Observable / Flowable of PagedList from a DataSource.Factory and a PagedList.Config: each
// subscription creates a DataSource and a PagedList on the fetch scheduler and emits it; when the DataSource
// is invalidated, a new one is created and a new PagedList is emitted.
package androidx.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;

public final class RxPagedListBuilder<Key, Value> {

    private Key mInitialLoadKey;
    private final PagedList.Config mConfig;
    private final DataSource.Factory<Key, Value> mDataSourceFactory;
    private PagedList.BoundaryCallback<Value> mBoundaryCallback;
    private Executor mNotifyExecutor;
    private Executor mFetchExecutor;
    private Scheduler mFetchScheduler;
    private Scheduler mNotifyScheduler;

    public RxPagedListBuilder(@NonNull DataSource.Factory<Key, Value> dataSourceFactory,
                              @NonNull PagedList.Config config) {
        if (config == null) throw new IllegalArgumentException("PagedList.Config must be provided");
        if (dataSourceFactory == null) throw new IllegalArgumentException("DataSource.Factory must be provided");
        mDataSourceFactory = dataSourceFactory;
        mConfig = config;
    }

    public RxPagedListBuilder(@NonNull DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this(dataSourceFactory, new PagedList.Config.Builder().setPageSize(pageSize).build());
    }

    @NonNull
    public RxPagedListBuilder<Key, Value> setInitialLoadKey(@Nullable Key key) {
        mInitialLoadKey = key;
        return this;
    }

    @NonNull
    public RxPagedListBuilder<Key, Value> setBoundaryCallback(@Nullable PagedList.BoundaryCallback<Value> boundaryCallback) {
        mBoundaryCallback = boundaryCallback;
        return this;
    }

    @NonNull
    public RxPagedListBuilder<Key, Value> setNotifyScheduler(@NonNull final Scheduler scheduler) {
        mNotifyScheduler = scheduler;
        // The library sends notify work through one Worker of the scheduler, so page notifications
        // run one after another; scheduleDirect here makes each its own task, so on a scheduler
        // with several threads they can run at once or out of order.
        mNotifyExecutor = command -> scheduler.scheduleDirect(command);
        return this;
    }

    @NonNull
    public RxPagedListBuilder<Key, Value> setFetchScheduler(@NonNull final Scheduler scheduler) {
        mFetchScheduler = scheduler;
        mFetchExecutor = command -> scheduler.scheduleDirect(command);
        return this;
    }

    @NonNull
    public Observable<PagedList<Value>> buildObservable() {
        if (mNotifyExecutor == null) {
            mNotifyExecutor = ArchTaskExecutor.getMainThreadExecutor();
            mNotifyScheduler = Schedulers.from(mNotifyExecutor);
        }
        if (mFetchExecutor == null) {
            mFetchExecutor = ArchTaskExecutor.getIOThreadExecutor();
            mFetchScheduler = Schedulers.from(mFetchExecutor);
        }
        return Observable
                .create(new PagingObservableOnSubscribe<>(mInitialLoadKey, mConfig, mBoundaryCallback,
                        mDataSourceFactory, mNotifyExecutor, mFetchExecutor))
                .observeOn(mNotifyScheduler)
                .subscribeOn(mFetchScheduler);
    }

    @NonNull
    public Flowable<PagedList<Value>> buildFlowable(BackpressureStrategy backpressureStrategy) {
        return buildObservable().toFlowable(backpressureStrategy);
    }

    static class PagingObservableOnSubscribe<Key, Value>
            implements ObservableOnSubscribe<PagedList<Value>>, DataSource.InvalidatedCallback, Cancellable, Runnable {

        @Nullable
        private final Key mInitialLoadKey;
        @NonNull
        private final PagedList.Config mConfig;
        @Nullable
        private final PagedList.BoundaryCallback<Value> mBoundaryCallback;
        @NonNull
        private final DataSource.Factory<Key, Value> mDataSourceFactory;
        @NonNull
        private final Executor mNotifyExecutor;
        @NonNull
        private final Executor mFetchExecutor;

        @Nullable
        private PagedList<Value> mList;
        @Nullable
        private DataSource<Key, Value> mDataSource;
        private ObservableEmitter<PagedList<Value>> mEmitter;

        PagingObservableOnSubscribe(@Nullable Key initialLoadKey, @NonNull PagedList.Config config,
                                    @Nullable PagedList.BoundaryCallback<Value> boundaryCallback,
                                    @NonNull DataSource.Factory<Key, Value> dataSourceFactory,
                                    @NonNull Executor notifyExecutor, @NonNull Executor fetchExecutor) {
            mInitialLoadKey = initialLoadKey;
            mConfig = config;
            mBoundaryCallback = boundaryCallback;
            mDataSourceFactory = dataSourceFactory;
            mNotifyExecutor = notifyExecutor;
            mFetchExecutor = fetchExecutor;
        }

        @Override
        public void subscribe(ObservableEmitter<PagedList<Value>> emitter) {
            mEmitter = emitter;
            mEmitter.setCancellable(this);
            mEmitter.onNext(createPagedList());
        }

        @Override
        public void cancel() {
            if (mDataSource != null) mDataSource.removeInvalidatedCallback(this);
        }

        @Override
        public void run() {
            mEmitter.onNext(createPagedList());
        }

        @Override
        public void onInvalidated() {
            if (!mEmitter.isDisposed()) mFetchExecutor.execute(this);
        }

        @SuppressWarnings("unchecked")
        private PagedList<Value> createPagedList() {
            Key initializeKey = mInitialLoadKey;
            if (mList != null) initializeKey = (Key) mList.getLastKey();
            do {
                DataSource<Key, Value> previous = mDataSource;
                if (previous != null) previous.removeInvalidatedCallback(this);
                mDataSource = mDataSourceFactory.create();
                mDataSource.addInvalidatedCallback(this);
                mList = new PagedList.Builder<>(mDataSource, mConfig)
                        .setNotifyExecutor(mNotifyExecutor)
                        .setFetchExecutor(mFetchExecutor)
                        .setBoundaryCallback(mBoundaryCallback)
                        .setInitialKey(initializeKey)
                        .build();
                // A factory that hands back the same, already invalid source would loop for ever.
                if (mDataSource == previous && mDataSource.isInvalid()) break;
            } while (mList.isDetached());
            return mList;
        }
    }
}
