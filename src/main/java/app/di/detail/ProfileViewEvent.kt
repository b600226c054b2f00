/*
 * One-off UI events carried in the profile view state.
 */
package app.di.detail

sealed class ProfileViewEvent {
    data class ImageChooseSuccess(val path: String) : ProfileViewEvent()
    data class ProfileUpdateSuccess(val msg: String) : ProfileViewEvent()
}
