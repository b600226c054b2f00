package app.push.notify.rx

import com.altetia.bj.etown.model.Errors
import arrow.core.Either
import io.reactivex.Observable as b0
import io.reactivex.ObservableTransformer as h0
import io.reactivex.functions.BiFunction as c
import io.reactivex.functions.Function as o_2

/**
 * 将数值映射为是否为 0，并且只在状态与上一次不同时发出
 */
fun getTransformer(): h0<Int, Boolean> = ToggleTransformer

object ToggleTransformer : h0<Int, Boolean> {


    /**
     * True exactly when the value is 0.
     */
    object ZeroFilter : o_2<Int, Boolean> {
        override fun apply(data: Int): Boolean = data == 0
    }

    object ChangeDetector : h0<Boolean, Either<Errors.EmptyInputError, Boolean>> {
        override fun apply(upstream: b0<Boolean>): b0<Either<Errors.EmptyInputError, Boolean>> {
            // startWith is applied to upstream with true, and the result is passed to zipWith together with
            // upstream.
            val initial = upstream.startWith(true)

            return upstream.zipWith(initial, ChangeZipper)

        }

        object ChangeZipper : c<Boolean, Boolean, Either<Errors.EmptyInputError, Boolean>> {
            /**
             * Two equal values give the EmptyInputError branch. ChangeResultMapper maps that
             * branch to b0.empty(), while unequal values carry t.
             */
            override fun apply(t: Boolean, u: Boolean): Either<Errors.EmptyInputError, Boolean> {
                return if (t == u) Either.left(Errors.EmptyInputError())
                else Either.right(t)
            }
        }

    }

    object ChangeResultMapper : o_2<Either<Errors.EmptyInputError, Boolean>, b0<Boolean>> {
        override fun apply(
            data: Either<Errors.EmptyInputError, Boolean>
        ): b0<Boolean> =
            when (data) {
                is Either.Right -> b0.just(data.b)
                is Either.Left -> b0.empty()
            }
    }

    override fun apply(upstream: b0<Int>): b0<Boolean> = upstream
        .map(ZeroFilter)
        .compose(ChangeDetector)
        .flatMap(ChangeResultMapper)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

}
