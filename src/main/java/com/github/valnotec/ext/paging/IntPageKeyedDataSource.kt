package com.github.valnotec.ext.paging

import androidx.paging.PageKeyedDataSource

/**
 * A paging source keyed by page index (Int); subclasses load the pages.
 */
abstract class IntPageKeyedDataSource<T> : PageKeyedDataSource<Int, T>()
