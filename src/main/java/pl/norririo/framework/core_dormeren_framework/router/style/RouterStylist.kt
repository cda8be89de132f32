/*
 * Route drawing styles; OneColorStyling sets a colour and a width in dp, 1.5 by default.
 */
package pl.norririo.framework.core_dormeren_framework.router.style

import androidx.annotation.ColorInt

sealed class RouterStylist {
    class OneColorStyling(@ColorInt val color: Int, val width: Float = 1.5f) : RouterStylist()
}
