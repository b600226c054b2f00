/*
 * Wraps a Kotlin lambda as an RxJava Consumer, forwarding every value.
 */
package app.inject.profile

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
  override fun accept(it: Any) {
    function(it)
  }
}
