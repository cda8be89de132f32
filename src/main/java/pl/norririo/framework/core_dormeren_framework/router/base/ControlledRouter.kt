package pl.norririo.framework.core_dormeren_framework.router.base

import pl.norririo.dormeren.coretreespotbridge.router.Router

/** Holds the route network, which may still be loading. */
interface ControlledRouter {
    /** Runs [action] on the main thread with the router once it is loaded. */
    fun post(action: (Router) -> Unit)
}
