/*
 * Keeps one on/off flag per offline data provider in a private shared-preferences file, keyed by
 * the provider's key. isEnabled reads the flag and setEnabled writes it.
 */
package pl.norririo.framework.core_dormeren_framework.settings.cache

import android.content.Context
import pl.norririo.framework.core_dormeren_framework.settings.offlineData.OfflineDataProvider

class SynchronizationPreferences(context: Context) {

    private val preferences =
        context.getSharedPreferences("pl.norririo.framework.synchronization", Context.MODE_PRIVATE)

    /**
     * A provider whose flag was never written reads as false.
     */
    fun isEnabled(provider: OfflineDataProvider): Boolean = preferences.getBoolean(provider.key, false)

    fun setEnabled(provider: OfflineDataProvider, enabled: Boolean) {
        preferences.edit().putBoolean(provider.key, enabled).apply()
    }
}
