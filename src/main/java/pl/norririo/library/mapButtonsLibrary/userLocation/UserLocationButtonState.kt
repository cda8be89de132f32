package pl.norririo.library.mapButtonsLibrary.userLocation

enum class UserLocationButtonState {
    /** The camera stays where the user put it. */
    IDLE,

    /** The camera follows the user's location. */
    FOLLOW_NAVIGATION
}
