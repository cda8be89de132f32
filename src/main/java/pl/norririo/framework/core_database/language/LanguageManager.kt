/*
 * Reports the current locale, which is the JVM default locale.
 */
package pl.norririo.framework.core_database.language

import java.util.Locale

object LanguageManager {
    fun getCurrentLocale(): Locale = Locale.getDefault()
}
