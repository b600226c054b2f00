package com.altetia.bj.etown.ui.main.epass

import timber.log.Timber

/**
 * Info log with a lazily built message; the tag defaults to Timber's own.
 */
internal inline fun logi(tag: String? = null, message: () -> String) {
    if (tag != null) Timber.tag(tag)
    Timber.i(message())
}
