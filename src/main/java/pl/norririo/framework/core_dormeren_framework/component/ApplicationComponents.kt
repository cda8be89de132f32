/*
 * Collects components until closeRegistration, which returns a copy of the list; anything
 * registered after that is dropped without error. Both methods lock on the object.
 */
package pl.norririo.framework.core_dormeren_framework.component

object ApplicationComponents {

    private val components = mutableListOf<ApplicationComponent>()
    private var closed = false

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
