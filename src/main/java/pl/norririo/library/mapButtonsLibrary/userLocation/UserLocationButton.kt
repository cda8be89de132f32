/*
 * Image button that toggles the view model's follow state on click and shows that state. It is
 * activated and fully opaque unless idle, and half transparent when idle.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner

class UserLocationButton(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs) {

    init {
        setImageResource(android.R.drawable.ic_menu_mylocation)
    }

    fun prepareUserLocationButton(viewModel: UserLocationViewModel) {
        setOnClickListener { viewModel.onButtonClicked() }
        // The fragment's view owner, so the observer goes with the view.
        val owner = ViewTreeLifecycleOwner.get(this) ?: context as LifecycleOwner
        viewModel.buttonState.observe(owner) { state ->
            isActivated = state != UserLocationButtonState.IDLE
            imageAlpha = if (isActivated) 255 else 128
        }
    }
}
