/*
 * Hooks into application creation to register the guide, app guide and quest components before the
 * App instance is built.
 */
package pl.dormeren.amistad.cieszynskaKraina

import android.app.AppComponentFactory
import android.app.Application
import pl.dormeren.amistad.appGuide.AppGuideComponent
import pl.norririo.dormeren.appQuest.moduleConfiguration.QuestComponent
import pl.norririo.dormeren.guideRepository.GuideComponent
import pl.norririo.framework.core_dormeren_framework.component.ApplicationComponents

class ComponentRegistration : AppComponentFactory() {

    override fun instantiateApplication(cl: ClassLoader, className: String): Application {
        // Only App gets the components. Any other application class name is created without
        // registering them.
        if (className == App::class.java.name) {
            listOf(GuideComponent, AppGuideComponent, QuestComponent).forEach(ApplicationComponents::register)
        }
        return super.instantiateApplication(cl, className)
    }
}
