package app.channel.category.viewmodel

import io.reactivex.functions.Consumer

// Wraps a lambda as an Rx consumer.
class ActionConsumer(private val action: (Any) -> Unit) : Consumer<Any> {
  /**
   * Casting the emitted value is left to the action.
   */
  override fun accept(obj: Any) = action.invoke(obj)
}
