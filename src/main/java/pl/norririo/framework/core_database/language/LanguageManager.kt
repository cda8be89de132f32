package pl.norririo.framework.core_database.language

import java.util.Locale

/** The language the app's content is shown and sent in: the device's current locale. */
object LanguageManager {
    fun getCurrentLocale(): Locale = Locale.getDefault()
}
