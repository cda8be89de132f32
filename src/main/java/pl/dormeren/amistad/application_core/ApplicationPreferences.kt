/*
 * Stores two app-wide flags, tutorial seen and first run, in a private SharedPreferences file.
 * Both read as false until they are set.
 */
package pl.dormeren.amistad.application_core

import android.content.Context
import androidx.core.content.edit
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication

class ApplicationPreferences {

    private val preferences = DormerenApplication.instance
        .getSharedPreferences("pl.dormeren.amistad.application", Context.MODE_PRIVATE)

    var wasTutorialSeen: Boolean
        get() = preferences.getBoolean(TUTORIAL_SEEN, false)
        set(value) = preferences.edit { putBoolean(TUTORIAL_SEEN, value) }

    var wasFirstTimeRun: Boolean
        get() = preferences.getBoolean(FIRST_TIME_RUN, false)
        set(value) = preferences.edit { putBoolean(FIRST_TIME_RUN, value) }

    private companion object {
        const val TUTORIAL_SEEN = "wasTutorialSeen"
        const val FIRST_TIME_RUN = "wasFirstTimeRun"
    }
}
