/*
 * Adapts a Kotlin lambda to an RxJava Consumer by forwarding each accept call.
 */
package app.injector.news.extra

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(data: T) = function(data)
}
