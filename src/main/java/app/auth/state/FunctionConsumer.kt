/*
 * Wraps a Kotlin function as an RxJava Consumer that passes every accepted value straight to it.
 */
package app.auth.state

import io.reactivex.functions.Consumer

class FunctionConsumer(private val handler: (Any)->Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        handler(t)
    }
}
