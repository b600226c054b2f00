package app.push.notify.rx

import com.altetia.bj.etown.model.Errors
import g.d.b
import k.b.b0
import k.b.h0
import k.b.x0.c
import k.b.x0.o_2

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

    object ChangeDetector : h0<Boolean, b<Errors.EmptyInputError, Boolean>> {
        override fun f(upstream: b0<Boolean>): b0<b<Errors.EmptyInputError, Boolean>> {
            // J5 is applied to upstream with true, and the result is passed to e8 together with
            // upstream.
            val initial = upstream.J5(true)

            return upstream.e8(initial, ChangeZipper)

        }

        object ChangeZipper : c<Boolean, Boolean, b<Errors.EmptyInputError, Boolean>> {
            /**
             * Two equal values give the EmptyInputError branch. ChangeResultMapper maps that
             * branch to b0.m2(), while unequal values carry u.
             */
            override fun a(t: Boolean, u: Boolean): b<Errors.EmptyInputError, Boolean> {
                return if (t == u) g.d.c.k(Errors.EmptyInputError())
                else g.d.c.n(u)
            }
        }

    }

    object ChangeResultMapper : o_2<b<Errors.EmptyInputError, Boolean>, b0<Boolean>> {
        override fun apply(
            data: b<Errors.EmptyInputError, Boolean>
        ): b0<Boolean> =
            when (data) {
                is b.c -> b0.u3(data.r())
                is b.b_2 -> b0.m2()
            }
    }

    override fun f(upstream: b0<Int>): b0<Boolean> = upstream
        .I3(ZeroFilter)
        .A0(ChangeDetector)
        .t2(ChangeResultMapper)
        .j4(k.b.s0.d.a.c())

}
