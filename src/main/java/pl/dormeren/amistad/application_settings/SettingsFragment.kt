/*
 * Builds the settings screen in code: a title, then one switch for each OfflineDataProvider bound
 * in Koin, all inside a scroll view. Each switch shows the provider's stored state from
 * SynchronizationPreferences and writes the new state back on every toggle, so there is no
 * separate save step.
 */
package pl.dormeren.amistad.application_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.google.android.material.switchmaterial.SwitchMaterial
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import pl.dormeren.amistad.application_core.R
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_dormeren_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.library.view_utils_library.dip

class SettingsFragment : Fragment() {

    private val preferences: SynchronizationPreferences by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dip(16), dip(16), dip(16), dip(16))
        }
        list.addView(TextView(context).apply {
            setText(R.string.settings)
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_AppCompat_Title)
        })
        // getAll returns every provider bound to that type in the loaded modules. With none bound,
        // the screen shows only the title.
        getKoin().getAll<OfflineDataProvider>().forEach { provider ->
            list.addView(SwitchMaterial(context).apply {
                setText(provider.titleResId)
                // isChecked is set before the listener is attached, so restoring the stored state
                // does not write it back.
                isChecked = preferences.isEnabled(provider)
                setOnCheckedChangeListener { _, isChecked -> preferences.setEnabled(provider, isChecked) }
            })
        }
        // Wrapping the list in a ScrollView keeps every switch reachable when they do not fit on
        // the screen.
        return ScrollView(context).apply { addView(list) }
    }
}
