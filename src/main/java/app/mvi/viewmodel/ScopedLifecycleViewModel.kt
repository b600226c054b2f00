/*
 * Abstract subclass that adds nothing to LifecycleViewModel's CREATED/CLEARED lifecycle scope.
 */
package app.mvi.viewmodel

abstract class ScopedLifecycleViewModel : LifecycleViewModel()
