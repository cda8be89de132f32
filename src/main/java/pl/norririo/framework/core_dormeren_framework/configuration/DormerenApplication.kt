package pl.norririo.framework.core_dormeren_framework.configuration

import android.app.Application
import androidx.core.content.ContextCompat
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import pl.norririo.framework.core_dormeren_framework.file.FileSettings
import pl.norririo.framework.core_dormeren_framework.router.base.ControlledRouter

abstract class DormerenApplication(baseUrl: String) : Application() {

    abstract val appSettings: AbstractApplicationSettings
    abstract val appFileSettings: FileSettings
    abstract val currentControlledRouter: ControlledRouter

    init {
        Companion.baseUrl = baseUrl
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Robolectric creates a new application per test in the same process.
        stopKoin()
        startKoin {
            androidContext(this@DormerenApplication)
            modules(initKoin())
        }
        initializeDatabaseMangers()
        // Finished before onCreate returns, so no screen sees a database that is not there yet.
        runBlocking { createDatabases() }
    }

    abstract fun initKoin(): List<Module>

    open fun initializeDatabaseMangers() {}

    open suspend fun createDatabases() {}

    companion object {

        lateinit var baseUrl: String

        lateinit var instance: DormerenApplication
            private set

        val applicationSettings: AbstractApplicationSettings get() = instance.appSettings

        val controlledRouter: ControlledRouter get() = instance.currentControlledRouter

        fun getFileSettings(): FileSettings = instance.appFileSettings

        // Not @JvmStatic: Context.getColor/getString are final instance methods of the same shape.
        fun getColor(resId: Int): Int = ContextCompat.getColor(instance, resId)

        fun getString(resId: Int): String = instance.getString(resId)
    }
}
