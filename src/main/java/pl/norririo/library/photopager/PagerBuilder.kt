/*
 * Builds a PhotoPagerFragment with a placeholder and an auto-scroll interval.
 */
package pl.norririo.library.photopager

import androidx.annotation.DrawableRes

class PagerBuilder {

    @DrawableRes
    private var placeholder = 0
    private var scrollIntervalMillis = 0L

    fun setPlaceholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

    fun setScrollable(hasScroll: Boolean, scrollIntervalSeconds: Long) =
        apply { scrollIntervalMillis = if (hasScroll) scrollIntervalSeconds * 1000 else 0L }

    fun build() = PhotoPagerFragment().also {
        it.placeholder = placeholder
        it.scrollIntervalMillis = scrollIntervalMillis
    }
}
