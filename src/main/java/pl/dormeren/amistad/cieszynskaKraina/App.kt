/*
 * Sets up the application on start: it sets the app identity, collects the ApplicationComponent
 * list and lets each component hook into global listeners, database creation, database manager
 * setup and the Koin module list. The companion field components is written early in onCreate and
 * read later by the createDatabases, initializeDatabaseMangers and initKoin overrides. After
 * super.onCreate it turns on WebView debugging for develop builds and starts the review library in
 * the background.
 */
package pl.dormeren.amistad.cieszynskaKraina

import android.webkit.WebView
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.module.Module
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_dormeren_framework.component.ApplicationComponent
import pl.norririo.framework.core_dormeren_framework.component.ApplicationComponents
import pl.norririo.framework.core_dormeren_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_dormeren_framework.configuration.CoreDormerenModule
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.file.FileSettings
import pl.norririo.framework.core_dormeren_framework.file.DormerenFileSettings
import pl.norririo.framework.core_dormeren_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.framework.user_suggestions.UserSuggestionsModule
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewUiLibrary.initialization.AppReviewUiModule
import pl.norririo.dormeren.guideRepository.AppNavRepositoryModule
import pl.dormeren.amistad.application_settings.SettingsModule
import pl.dormeren.amistad.cieszynskaKraina.service.ServiceModule
import pl.dormeren.amistad.cieszynskaKraina.settings.ApplicationSettings

class App : DormerenApplication(BASE_URL) {

    override val appSettings: AbstractApplicationSettings = ApplicationSettings

    override val appFileSettings: FileSettings = DormerenFileSettings

    override val currentControlledRouter: ControlledRouter = ControlledRouterImpl()

    override fun onCreate() {
        // The same Core values are passed to AppReviewConfiguration further down.
        Core.APP_ID = "pl.dormeren.amistad.cieszynskakraina"
        Core.APP_VERSION = "2.0.3"
        // Assigns the lateinit companion list. Any hook that reads components before this line
        // runs throws UninitializedPropertyAccessException.
        components = ApplicationComponents.closeRegistration()
        // Each component gets GlobalScope, so any listener it starts lives as long as the process
        // and is not tied to a screen.
        components.forEach { component ->
            component.initializeGlobalListeners(GlobalScope)
        }

        // The same BASE_URL also goes to the superclass constructor and to each component's
        // database manager hook.
        DormerenApplication.baseUrl = BASE_URL

        super.onCreate()

        if (isDevelop) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        val happySessionConfig = HappySessionConfig(2, 2.minutes)
        val review = AppReviewConfiguration(
            "https://review.example:8443/review/",
            Core.APP_ID,
            Core.APP_VERSION,
            isDevelop
        ).initializeFactory(happySessionConfig).create()

        // The call runs in a coroutine, so onCreate returns without waiting for applicationStarted
        // to finish.
        GlobalScope.launch {
            review.applicationStarted()
        }
    }

    override suspend fun createDatabases() {
        // The base databases are created first. After that, each component's onDatabaseCreation
        // runs in list order.
        super.createDatabases()
        components.forEach { component ->
            component.onDatabaseCreation()
        }
    }

    override fun initializeDatabaseMangers() {
        super.initializeDatabaseMangers()
        components.forEach { component ->
            component.onDatabaseManagerCreation(this, BASE_URL)
        }
    }

    override fun initKoin(): List<Module> {
        // The fixed modules come first and each component's modules are appended in list order.
        // With no components, only the seven fixed modules are returned.
        val componentModules = components.flatMap { component ->
            component.modules
        }
        return listOf(
            AppModule(),
            SettingsModule(),
            ServiceModule(),
            UserSuggestionsModule(),
            AppNavRepositoryModule(),
            AppReviewUiModule(),
            CoreDormerenModule()
        ) + componentModules
    }

    companion object {

        private const val BASE_URL = "https://guide.example/"

        /**
         * This list is shared by all the hooks above. It is lateinit, so it has no value until
         * onCreate assigns it.
         */
        lateinit var components: List<ApplicationComponent>
    }

}
