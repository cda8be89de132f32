/*
 * Exposes an AppNavigation through a read-only property for callers to use.
 */
package pl.dormeren.amistad.application_core.app

interface AppNavigationProvider {

    val appNavigation: AppNavigation
}
