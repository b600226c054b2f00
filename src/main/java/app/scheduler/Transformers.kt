/*
 * Provides a transformer for compose that moves a Flowable's or Observable's subscription onto the
 * io scheduler and delivers downstream on the Android main thread. applySchedulers and
 * Transformers.requestTransformer each return a new one.
 */
package app.scheduler

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * Request work on the io scheduler, results on the Android main thread.
 */
class SchedulersTransformer<T> : FlowableTransformer<T, T>, ObservableTransformer<T, T> {
    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * Each call builds a new instance, which holds no state, so sharing one would work equally well.
 */
fun <T> applySchedulers(): SchedulersTransformer<T> = SchedulersTransformer()

object Transformers {
    fun <T> requestTransformer(): SchedulersTransformer<T> = applySchedulers()
}
