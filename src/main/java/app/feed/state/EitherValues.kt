package app.feed.state

import arrow.core.Either

/**
 * The `value` that SearchViewModel reads on both sides of an Either (the app.functional.Either form),
 * on arrow's Either, which names them Right.b and Left.a.
 */
internal val <B> Either.Right<B>.value: B
    get() = b

internal val <A> Either.Left<A>.value: A
    get() = a
