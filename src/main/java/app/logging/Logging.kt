package app.logging

import android.app.Application
import timber.log.Timber

/**
 * Logging over Timber. initLogger plants a DebugTree when debug is true; with false nothing is logged.
 */
fun initLogger(application: Application, debug: Boolean) {
    if (debug && Timber.treeCount() == 0) {
        Timber.plant(Timber.DebugTree())
    }
}

fun logDebug(message: String) = Timber.d(message)

fun logInfo(message: String) = Timber.i(message)

fun logError(message: String) = Timber.e(message)
