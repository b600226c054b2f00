package app.log

import app.logging.logDebug
import app.logging.logInfo

/** Object form of the app.logging functions. */
object Logger {
    fun debug(message: String) = logDebug(message)

    fun info(message: String) = logInfo(message)
}
