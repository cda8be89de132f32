package pl.norririo.library.info_pager_library

import androidx.annotation.DrawableRes

/**
 * One row for the info pager: icon, text and an optional click action.
 */
data class InfoItem(@DrawableRes val icon: Int, val text: CharSequence, val onClick: (() -> Unit)? = null)
