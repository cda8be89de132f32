package pl.norririo.framework.core_dormeren_framework.util

import androidx.annotation.DrawableRes

/** The map marker of audio points. */
sealed class AudioMarkerIcon {
    class Icon(@DrawableRes val resId: Int) : AudioMarkerIcon()
}
