/*
 * Gives Arrow's Either.Right and Either.Left a value property, reading b and a respectively.
 */
package app.feed.state

import arrow.core.Either

internal val <B> Either.Right<B>.value: B
    get() = b

internal val <A> Either.Left<A>.value: A
    get() = a
