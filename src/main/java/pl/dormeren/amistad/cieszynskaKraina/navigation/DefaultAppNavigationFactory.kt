/*
 * Gives each caller a DefaultAppNavigation bound to the Context it passes.
 */
package pl.dormeren.amistad.cieszynskaKraina.navigation

import android.content.Context
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationFactory

class DefaultAppNavigationFactory : AppNavigationFactory {

    override fun fromContext(context: Context): AppNavigation = DefaultAppNavigation(context)
}
