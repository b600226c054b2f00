package app.paging

import e.v.d_2
import e.v.j_2
import e.v.o_2
import k.b.b
import k.b.j0
import k.b.l_2

/**
 * fetchSchedulers has no default and must be passed; config and boundaryCallback may be null.
 */
fun <Key : Any, Value : Any> d_2.b<Key, Value>.toRxPagedList(
        config: j_2.h_2? = null,
        boundaryCallback: j_2.e_2<Value>? = null,
        fetchSchedulers: j0
): l_2<j_2<Value>> {
    // A null config falls back to pages of 30, 15 initial items, prefetch 15 and placeholders off.
    return o_2(
            this,
            config
                    ?: j_2.h_2
                            .a()
                            .c(DEFAULT_PAGE_SIZE)
                            .e(DEFAULT_INITIAL_LOAD_SIZE)
                            .f(DEFAULT_PREFETCH_DISTANCE)
                            .b(false)
                            .a())
            .c(boundaryCallback)
            .d(fetchSchedulers)
            .a(b.LATEST)
}

private const val DEFAULT_PREFETCH_DISTANCE = 15

private const val DEFAULT_INITIAL_LOAD_SIZE = 15

private const val DEFAULT_PAGE_SIZE = 30
