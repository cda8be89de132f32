package pl.norririo.library.mapButtonsLibrary.userLocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the map camera follows the user; the map reads [buttonState] to move its camera. */
class UserLocationViewModel : ViewModel() {

    private val state = MutableLiveData(UserLocationButtonState.IDLE)

    val buttonState: LiveData<UserLocationButtonState> = state

    fun setButtonState(state: UserLocationButtonState) {
        this.state.value = state
    }

    /** A tap on the button switches following on or off. */
    fun onButtonClicked() = setButtonState(
        if (state.value == UserLocationButtonState.IDLE) UserLocationButtonState.FOLLOW_NAVIGATION
        else UserLocationButtonState.IDLE
    )

    /** Moving the map by hand stops following. */
    fun onUserMovedMap() = setButtonState(UserLocationButtonState.IDLE)
}
