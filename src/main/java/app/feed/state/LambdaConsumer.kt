package app.feed.state

import io.reactivex.functions.Consumer as g_2

/**
 * Each accept call runs action once, and anything action throws reaches the caller.
 */
class LambdaConsumer<T>(private val action: (T) -> Unit) : g_2<T> {
    override fun accept(t: T) {
        action(t)
    }
}
