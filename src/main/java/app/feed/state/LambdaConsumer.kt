/*
 * Adapts a Kotlin function to RxJava's Consumer by forwarding each accepted value to it.
 */
package app.feed.state

import io.reactivex.functions.Consumer

class LambdaConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        action(t)
    }
}
