package pl.dormeren.amistad.appGuide

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationProvider
import pl.norririo.dormeren.guideRepository.AppNavRepositoryModule
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.dormeren_database.sync.ContentSyncTask
import stubserver.StubServer

class GuideTestHost : AppCompatActivity(), AppNavigationProvider {
    val navigationCalls = mutableListOf<Pair<String, List<Any?>>>()

    override val appNavigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppNavigation::class.java)) { _, method, args ->
        navigationCalls += method.name to args.orEmpty().toList()
        null
    } as AppNavigation

    val host get() = supportFragmentManager.findFragmentById(android.R.id.content) as NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.xml.nav_graph).apply { startDestination = intent.getIntExtra("feature", 0) }
        host.navController.setGraph(graph, intent.getBundleExtra("args"))
    }
}

abstract class GuideScreenTest {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var server: StubServer

    @Before
    fun startContent() {
        server = StubServer.start()
        DormerenApplication.baseUrl = server.url
        assertTrue(runBlocking { ContentSyncTask(app).synchronize() })
        // App starts Koin itself; a plain Application gets the guide's modules here.
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(app); modules(listOf(AppNavRepositoryModule()) + AppGuideComponent.modules) }
    }

    @After
    fun stopContent() {
        stopKoin()
        server.stop()
    }

    protected fun open(feature: Int, args: Bundle? = null): GuideTestHost {
        val intent = Intent(app, GuideTestHost::class.java).putExtra("feature", feature).putExtra("args", args)
        return Robolectric.buildActivity(GuideTestHost::class.java, intent).setup().get().also { settle() }
    }

    protected fun settle(rounds: Int = 10, condition: () -> Boolean = { false }) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
    }

    protected fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    protected fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    protected fun ViewGroup.row(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }
}
