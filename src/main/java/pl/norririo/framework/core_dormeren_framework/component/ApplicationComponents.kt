package pl.norririo.framework.core_dormeren_framework.component

/** Components register here before the application starts; the application closes the list. */
object ApplicationComponents {

    private val components = mutableListOf<ApplicationComponent>()
    private var closed = false

    /** Ignored once registration is closed. */
    @Synchronized
    fun register(component: ApplicationComponent) {
        if (!closed) components += component
    }

    @Synchronized
    fun closeRegistration(): List<ApplicationComponent> {
        closed = true
        return components.toList()
    }
}
