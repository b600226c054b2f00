package app.rx

import io.reactivex.subjects.BehaviorSubject

/**
 * 对数据进行映射
 */
inline fun <reified T> BehaviorSubject<T>.copyFlatMap(map: (previous: T) -> List<T>) {
    // Throws NullPointerException naming T when value is null, before map runs.
    val previous = value
            ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")
    // Items go to onNext in list order; an empty list emits nothing.
    map(previous).forEach { onNext(it) }
}

inline fun <reified T> BehaviorSubject<T>.copyMap(map: (previous: T) -> T) {
    val previous = value
            ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")
    onNext(map(previous))
}
