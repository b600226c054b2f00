package app.inject.profile

/**
 * The name UserPostPresenter and UserPostFragment use for the my-posts view state, ProfileViewState.
 */
typealias UserPostViewState = ProfileViewState
