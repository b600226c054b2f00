/*
 * Turns a stream of counts into "is zero" flags and emits a flag only when it differs from the one
 * before, on the Android main thread. ZeroFilter maps each count to a flag. ChangeDetector pairs
 * each flag with its predecessor, seeded with true, and ChangeZipper marks repeats as Left.
 * ChangeResultMapper drops Left values and unwraps Right ones. Example: counts 0,0,5,0 give flags
 * T,T,F,T. Paired with T,T,T,F they emit F then T. A leading zero emits nothing.
 */
package app.push.notify.rx

import com.altetia.bj.etown.model.Errors
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

/**
 * 将数值映射为是否为 0，并且只在状态与上一次不同时发出
 */
fun getTransformer(): ObservableTransformer<Int, Boolean> = ToggleTransformer

object ToggleTransformer : ObservableTransformer<Int, Boolean> {


    object ZeroFilter : Function<Int, Boolean> {
        override fun apply(data: Int): Boolean = data == 0
    }

    /**
     * Upstream is subscribed twice, once directly and once through startWith. Each pair therefore
     * holds the current flag and the previous one.
     */
    object ChangeDetector : ObservableTransformer<Boolean, Either<Errors.EmptyInputError, Boolean>> {
        override fun apply(upstream: Observable<Boolean>): Observable<Either<Errors.EmptyInputError, Boolean>> {
            // startWith is applied to upstream with true, and the result is passed to zipWith together with
            // upstream.
            val initial = upstream.startWith(true)

            // Zip pairs by position: item n of upstream meets item n of the seeded stream, which
            // is item n-1 of upstream, or true for n=0.
            return upstream.zipWith(initial, ChangeZipper)

        }

        object ChangeZipper : BiFunction<Boolean, Boolean, Either<Errors.EmptyInputError, Boolean>> {
            /**
             * Two equal values give the EmptyInputError branch. ChangeResultMapper maps that
             * branch to Observable.empty(), while unequal values carry t.
             */
            override fun apply(t: Boolean, u: Boolean): Either<Errors.EmptyInputError, Boolean> {
                return if (t == u) Either.left(Errors.EmptyInputError())
                else Either.right(t)
            }
        }

    }

    /**
     * Right values become a one-item Observable. Left values become an empty one, which flatMap
     * simply skips.
     */
    object ChangeResultMapper : Function<Either<Errors.EmptyInputError, Boolean>, Observable<Boolean>> {
        override fun apply(
            data: Either<Errors.EmptyInputError, Boolean>
        ): Observable<Boolean> =
            when (data) {
                is Either.Right -> Observable.just(data.b)
                is Either.Left -> Observable.empty()
            }
    }

    /**
     * observeOn comes last, so only delivery to subscribers moves to the main thread; mapping and
     * zipping run on the upstream's thread.
     */
    override fun apply(upstream: Observable<Int>): Observable<Boolean> = upstream
        .map(ZeroFilter)
        .compose(ChangeDetector)
        .flatMap(ChangeResultMapper)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

}
