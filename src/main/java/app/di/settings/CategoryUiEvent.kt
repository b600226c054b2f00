/*
 * Events a category view state carries; IdleEvent signals loaded data.
 */
package app.di.settings

sealed class CategoryUiEvent {
    object IdleEvent : CategoryUiEvent()
}
