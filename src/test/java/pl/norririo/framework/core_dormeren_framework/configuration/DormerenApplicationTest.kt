/*
 * Starts Robolectric with StepsApp as the application so that the real DormerenApplication startup
 * runs, then checks the order of its hooks. StepsApp records a step from each hook it overrides.
 * The test expects Koin, then the database managers, then the databases, all done before the test
 * body runs, even though createDatabases suspends. It also checks that Koin holds the application
 * as its Context, and that the instance and the constructor's base URL are exposed statically.
 */
package pl.norririo.framework.core_dormeren_framework.configuration

import android.content.Context

import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_dormeren_framework.file.DormerenFileSettings
import pl.norririo.framework.core_dormeren_framework.file.FileSettings
import pl.norririo.framework.core_dormeren_framework.router.base.ControlledRouter
import pl.norririo.framework.core_dormeren_framework.settings.cache.SynchronizationPreferences

class StepsApp : DormerenApplication("https://steps.example/") {
    val steps = mutableListOf<String>()
    /**
     * Throws if read, so the test passes only while startup never reads appSettings.
     */
    override val appSettings: AbstractApplicationSettings get() = throw UnsupportedOperationException()
    override val appFileSettings: FileSettings = DormerenFileSettings
    override val currentControlledRouter: ControlledRouter = object : ControlledRouter {
        override fun post(action: (pl.norririo.dormeren.coretreespotbridge.router.Router) -> Unit) = Unit
    }

    /**
     * Registers the core module and records the step after the module list is built.
     */
    override fun initKoin(): List<Module> = listOf(CoreDormerenModule()).also { steps += "koin" }

    override fun initializeDatabaseMangers() {
        // Koin must already run with the Android context when the managers are made.
        GlobalContext.get().get<SynchronizationPreferences>()
        steps += "managers"
    }

    override suspend fun createDatabases() {
        // Suspends once, so the step is recorded only if startup waits for this coroutine to
        // finish.
        yield()
        steps += "databases"
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = StepsApp::class)
class DormerenApplicationTest {

    @Test
    fun startsKoinThenManagersThenDatabasesBeforeOnCreateReturns() {
        val app = RuntimeEnvironment.getApplication() as StepsApp
        assertEquals(listOf("koin", "managers", "databases"), app.steps)
        assertSame(app, GlobalContext.get().get<Context>())
        assertSame(app, DormerenApplication.instance)
        assertEquals("https://steps.example/", DormerenApplication.baseUrl)
    }
}
