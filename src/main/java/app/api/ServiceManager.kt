/*
 * Groups the user, content and interaction API instances in one value.
 */
package app.api

data class ServiceManager(
    val userService: UserApi,
    val contentService: ContentApi,
    val commentService: InteractionApi,
) {
    val userServiceRef: UserApi get() = userService
}
