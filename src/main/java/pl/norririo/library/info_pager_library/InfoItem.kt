package pl.norririo.library.info_pager_library

import androidx.annotation.DrawableRes

/**
 * One row of a [VerticalInfoPager]: its icon goes to `@android:id/icon` and its text to
 * `@android:id/text1` of the row layout; a tap on the row runs [onClick].
 */
data class InfoItem(@DrawableRes val icon: Int, val text: CharSequence, val onClick: (() -> Unit)? = null)
