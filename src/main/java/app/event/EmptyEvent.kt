/*
 * A data-free singleton, so every use refers to the same instance.
 */
package app.event

object EmptyEvent
