/*
 * Adapts a Kotlin lambda to RxJava's Consumer by invoking it on each value.
 */
package app.injector.mine

import io.reactivex.functions.Consumer

class InvokeConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        action(t)
    }
}
