/*
 * Adapts a Kotlin function to an RxJava Consumer, calling it on each value and discarding its
 * return value.
 */
package app.post.repo

import io.reactivex.functions.Consumer

class ResultConsumer<T>(private val function: (T) -> Any?) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
