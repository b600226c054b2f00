/*
 * Adapts a Kotlin lambda to RxJava's Consumer, forwarding each accepted value.
 */
package app.epass.active

import io.reactivex.functions.Consumer

class FunctionConsumer(val action: (Any?) -> (Unit)) : Consumer<Any?> {
    override fun accept(it: Any?) {
        action(it)
    }
}
