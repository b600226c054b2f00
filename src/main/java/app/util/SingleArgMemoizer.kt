package app.util

/**
 * Creates one instance from the first argument passed to getInstance and returns that same instance
 * afterwards (thread-safe). Used as the companion supertype of PrefsStore / PrefsStore2.
 */
open class SingleArgMemoizer<T, A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
