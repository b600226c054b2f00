package app.network

import arrow.core.Either
import com.altetia.bj.etown.model.Errors
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import org.reactivestreams.Publisher

/**
 * Applied to a repository stream of Either<Errors, T>: passes every item and error through unchanged;
 * on an error it first calls onErrorCall (ResultFactory uses it to show a toast for network errors).
 */
class ErrorCallTransformer<T>(
    private val onErrorCall: (Throwable) -> Unit
) : FlowableTransformer<Either<Errors, T>, Either<Errors, T>>,
    ObservableTransformer<Either<Errors, T>, Either<Errors, T>> {

    override fun apply(upstream: Flowable<Either<Errors, T>>): Publisher<Either<Errors, T>> =
        upstream.doOnError { onErrorCall(it) }

    override fun apply(upstream: Observable<Either<Errors, T>>): ObservableSource<Either<Errors, T>> =
        upstream.doOnError { onErrorCall(it) }
}
