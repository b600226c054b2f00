/*
 * Makes UserPostViewState another name for ProfileViewState.
 */
package app.inject.profile

typealias UserPostViewState = ProfileViewState
