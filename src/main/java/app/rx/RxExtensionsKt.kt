package app.rx

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.annotations.SchedulerSupport
import io.reactivex.functions.Function

/**
 * Maps every emitted action to an error with an [IllegalArgumentException]
 * for an unknown action type.
 */
@CheckReturnValue
@SchedulerSupport("none")
fun <T, E> Observable<E>.flatMapErrorActionObservable(): Observable<T> =
        this.flatMap(UnknownActionMapper) as Observable<T>

/**
 * Every item, null included, becomes an IllegalArgumentException whose message contains that item.
 */
private object UnknownActionMapper : Function<Any?, Observable<Any>> {
    override fun apply(action: Any): Observable<Any> {
        return Observable.error(IllegalArgumentException("Unknown Action type: $action"))
    }
}

/**
 * Flattens a [Single] of iterable to an [Observable].
 */
@CheckReturnValue
@SchedulerSupport("none")
fun <U, T : Iterable<out U>> Single<T>.flatMapIterable(): Observable<U> =
        this.flatMapObservable(IterableFlattener) as Observable<U>

/**
 * One shared object with no state; each iterable is handed to Observable.fromIterable as received.
 */
private object IterableFlattener : Function<Iterable<Any?>, Observable<Any?>> {
    override fun apply(it: Iterable<Any?>): Observable<Any?> =
            Observable.fromIterable(it)
}

/**
 * 过滤掉属于 [clazz] 类型的元素。
 */
@CheckReturnValue
@SchedulerSupport("none")
fun <T, U> Observable<T>.notOfType(clazz: Class<U>): Observable<T> =
        this.filter { item -> !clazz.isInstance(item) }
