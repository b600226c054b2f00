/*
 * A stateless singleton object; only its type distinguishes it from other events.
 */
package app.event

object ResetEvent
