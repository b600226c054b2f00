/*
 * Forwards debug and info messages to the Timber-backed logging functions.
 */
package app.log

import app.logging.logDebug
import app.logging.logInfo

object Logger {
    fun debug(message: String) = logDebug(message)

    fun info(message: String) = logInfo(message)
}
