/*
 * Describes an offline data source by a preference key and a string-resource title.
 */
package pl.norririo.framework.core_dormeren_framework.settings.offlineData

import androidx.annotation.StringRes

interface OfflineDataProvider {
    val key: String

    @get:StringRes
    val titleResId: Int
}
