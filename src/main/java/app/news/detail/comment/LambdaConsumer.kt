package app.news.detail.comment

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
internal class LambdaConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    /**
     * Declared so Java callers see the same checked Exception that Consumer.accept allows.
     */
    @Throws(Exception::class)
    override fun accept(t: T) {
        function(t)
    }
}
