/*
 * Lists the dependency modules of the guide feature. A new list and new modules are built on each
 * read.
 */
package pl.dormeren.amistad.appGuide

import org.koin.core.module.Module
import pl.dormeren.amistad.trailNetworkMap.TrailNetworkMapModule
import pl.norririo.framework.core_dormeren_framework.component.ApplicationComponent

object AppGuideComponent : ApplicationComponent {
    override val modules: List<Module> get() = listOf(AppGuideModule(), TrailNetworkMapModule())
}
