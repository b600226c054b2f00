/*
 * Declares a javax.inject scope annotation, ScreenScope, kept at runtime.
 */
package app.di.scope

import javax.inject.Scope

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenScope
