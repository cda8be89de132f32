/*
 * Home screen with a parallax background image and a set of IntroButtons plus settings and about
 * icons, each wired to one SlidingMenuPort action. Every action forwards to the AppNavigation held
 * by the provider resolved through ParentActivityDelegate, so the fragment does no navigation
 * itself. The parallax view listens to sensors only between onResume and onStop, and those two
 * callbacks must keep registering and unregistering in pairs.
 */
package pl.dormeren.amistad.cieszynskaKraina.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.nvanbenschoten.motion.ParallaxImageView

import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.view_utils_library.onClick
import pl.dormeren.amistad.application_core.app.AppNavigation
import pl.dormeren.amistad.application_core.app.AppNavigationProvider
import pl.dormeren.amistad.cieszynskaKraina.R

class HomeFragment : Fragment(R.layout.fragment_home), SlidingMenuPort {
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * This is a getter rather than a stored value, so each call reads the provider's current
     * navigation.
     */
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ParallaxImageView>(R.id.parallax_image_view)
            .setImageResource(R.drawable.sg_background)
        prepareButtonClicks()
    }


    /**
     * Views are looked up as nullable, so if a layout lacks one of these ids, that action is
     * simply left unwired instead of throwing.
     */
    private fun prepareButtonClicks() {
        requireView().findViewById<IntroButton?>(R.id.home_trips)
            ?.onClick { openTrips() }
        requireView().findViewById<IntroButton?>(R.id.home_planner)
            ?.onClick { openPlanner() }
        requireView().findViewById<IntroButton?>(R.id.home_map)
            ?.onClick { openMap() }
        requireView().findViewById<IntroButton?>(R.id.home_events)
            ?.onClick { openEvents() }
        requireView().findViewById<IntroButton?>(R.id.home_quests)
            ?.onClick { openQuests() }
        requireView().findViewById<IntroButton?>(R.id.home_places)
            ?.onClick { openPlaces() }
        requireView().findViewById<ImageView?>(R.id.home_settings)
            ?.onClick { openSettings() }
        requireView().findViewById<ImageView?>(R.id.home_about_app)
            ?.onClick { openAboutApp() }
    }

    override fun openQuests() {
        navigation.openQuests()
    }

    /**
     * Places maps to the categories list.
     */
    override fun openPlaces() {
        navigation.openCategories()
    }

    override fun openTrips() {
        navigation.openTrips()
    }

    override fun openEvents() {
        navigation.openEvents()
    }

    /**
     * Planner maps to the favourites screen.
     */
    override fun openPlanner() {
        navigation.openFavourites()
    }

    override fun openMap() {
        navigation.openMap()
    }

    /**
     * Sensor updates stop while the screen is not visible, and onResume registers them again.
     */
    override fun onStop() {
        super.onStop()
        requireView().findViewById<ParallaxImageView>(R.id.parallax_image_view)
            .unregisterSensorManager()
    }

    override fun openSettings() {
        navigation.openSettings()
    }

    override fun openAboutApp() {
        navigation.openAboutApp()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ParallaxImageView>(R.id.parallax_image_view)
            .registerSensorManager()
    }
}
