/*
 * Error consumer for the verification-code stream; it only prints the stack trace.
 */
package account.login.data

import io.reactivex.functions.Consumer

object VerifyCodeErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
