/*
 * Wraps a Kotlin lambda as an RxJava Consumer, passing each accepted value to it.
 */
package app.community.home

import io.reactivex.functions.Consumer

class ConsumerAdapter<T : Any>(private val handler: (T) -> Unit) : Consumer<T> {
    override fun accept(it: T) {
        handler(it)
    }
}
