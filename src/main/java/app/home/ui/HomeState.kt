/*
 * Load outcomes that tell HomeFragment which view to refresh after showing content.
 */
package app.home.ui

sealed class HomeState {

    object EmptyState : HomeState()

    object SuccessState : HomeState()
}
