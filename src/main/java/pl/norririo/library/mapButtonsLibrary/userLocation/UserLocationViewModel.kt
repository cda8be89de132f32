/*
 * Holds the user location button state, starting idle. A click toggles between idle and follow,
 * and moving the map resets it to idle.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UserLocationViewModel : ViewModel() {

    private val state = MutableLiveData(UserLocationButtonState.IDLE)

    val buttonState: LiveData<UserLocationButtonState> = state

    fun setButtonState(state: UserLocationButtonState) {
        // Setting value directly must happen on the main thread.
        this.state.value = state
    }

    fun onButtonClicked() = setButtonState(
        if (state.value == UserLocationButtonState.IDLE) UserLocationButtonState.FOLLOW_NAVIGATION
        else UserLocationButtonState.IDLE
    )

    fun onUserMovedMap() = setButtonState(UserLocationButtonState.IDLE)
}
