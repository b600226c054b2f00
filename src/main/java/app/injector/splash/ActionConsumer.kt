/*
 * Adapts a Kotlin function into an RxJava Consumer, passing each value through unchanged.
 */
package app.injector.splash

import io.reactivex.functions.Consumer

class ActionConsumer(private val action: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(value: Any) {
        action.invoke(value)
    }
}
