/*
 * Marker interface for view intents, the bound of MviView's intent type.
 */
package app.ui.base.intent

interface ViewIntent
