/*
 * The two states of the user location button: idle or following.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

enum class UserLocationButtonState {
    IDLE,

    FOLLOW_NAVIGATION
}
