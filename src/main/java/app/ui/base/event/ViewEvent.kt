/*
 * Marker interface for view events; it declares no members.
 */
package app.ui.base.event

interface ViewEvent
