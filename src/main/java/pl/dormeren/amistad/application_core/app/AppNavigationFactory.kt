/*
 * Builds an AppNavigation that is bound to a given Android Context.
 */
package pl.dormeren.amistad.application_core.app

import android.content.Context

interface AppNavigationFactory {

    fun fromContext(context: Context): AppNavigation
}
