/*
 * Runs an action against the router.
 */
package pl.norririo.framework.core_dormeren_framework.router.base

import pl.norririo.dormeren.coretreespotbridge.router.Router

interface ControlledRouter {
    fun post(action: (Router) -> Unit)
}
