package pl.norririo.framework.core_dormeren_framework.settings.offlineData

import androidx.annotation.StringRes

/** Data a feature can download for offline use, switched on or off in the settings. */
interface OfflineDataProvider {
    /** Key of the on/off switch in SynchronizationPreferences. */
    val key: String

    @get:StringRes
    val titleResId: Int
}
