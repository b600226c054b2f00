package app.rx

import io.reactivex.Observable as b0
import io.reactivex.Single as k0
import io.reactivex.annotations.CheckReturnValue as d_2
import io.reactivex.annotations.SchedulerSupport as h_2
import io.reactivex.functions.Function as o_2

/**
 * Maps every emitted action to an error with an [IllegalArgumentException]
 * for an unknown action type.
 */
@d_2
@h_2("none")
fun <T, E> b0<E>.flatMapErrorActionObservable(): b0<T> =
        this.flatMap(UnknownActionMapper) as b0<T>

/**
 * Every item, null included, becomes an IllegalArgumentException whose message contains that item.
 */
private object UnknownActionMapper : o_2<Any?, b0<Any>> {
    override fun apply(action: Any): b0<Any> {
        return b0.error(IllegalArgumentException("Unknown Action type: $action"))
    }
}

/**
 * Flattens an [k0] of iterable to a [b0].
 */
@d_2
@h_2("none")
fun <U, T : Iterable<out U>> k0<T>.flatMapIterable(): b0<U> =
        this.flatMapObservable(IterableFlattener) as b0<U>

/**
 * One shared object with no state; each iterable is handed to b0.X2 as received.
 */
private object IterableFlattener : o_2<Iterable<Any?>, b0<Any?>> {
    override fun apply(it: Iterable<Any?>): b0<Any?> =
            b0.fromIterable(it)
}

/**
 * 过滤掉属于 [clazz] 类型的元素。
 */
@d_2
@h_2("none")
fun <T, U> b0<T>.notOfType(clazz: Class<U>): b0<T> =
        this.filter { item -> !clazz.isInstance(item) }
