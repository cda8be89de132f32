/*
 * Sealed marker-icon type whose only case wraps a drawable resource id.
 */
package pl.norririo.framework.core_dormeren_framework.util

import androidx.annotation.DrawableRes

sealed class AudioMarkerIcon {
    class Icon(@DrawableRes val resId: Int) : AudioMarkerIcon()
}
