/*
 * Adapts a Kotlin lambda to RxJava's Consumer by forwarding each accept call.
 */
package app.post.detail

import io.reactivex.functions.Consumer

/**
 * RxJava2 Consumer 的轻量封装
 */
internal class ActionConsumer<T>(private val handler: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = handler(t)
}
