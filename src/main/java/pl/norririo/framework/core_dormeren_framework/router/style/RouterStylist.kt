package pl.norririo.framework.core_dormeren_framework.router.style

import androidx.annotation.ColorInt

/** How route segments are drawn. */
sealed class RouterStylist {
    /** Every segment in one ARGB [color], [width] in dp. */
    class OneColorStyling(@ColorInt val color: Int, val width: Float = 1.5f) : RouterStylist()
}
