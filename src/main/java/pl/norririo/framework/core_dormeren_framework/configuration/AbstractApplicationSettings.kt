/*
 * Settings bundle for each app: web view, database and router settings, plus the initial map
 * camera position paired with a float, a placeholder drawable, the menu direction, the audio
 * marker icon and the photo size.
 */
package pl.norririo.framework.core_dormeren_framework.configuration

import com.google.android.gms.maps.model.LatLng
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.coretreespotbridge.settings.BaseWebViewSettings
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_dormeren_framework.util.AudioMarkerIcon

abstract class AbstractApplicationSettings {
    abstract val webViewSettings: BaseWebViewSettings
    abstract val databaseSettings: AbstractDatabaseSettings
    abstract val routerSettings: AbstractRouterSettings

    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>
    abstract val placeHolderDrawable: Int
    abstract val menuDefaultDirection: Int
    abstract val audioMarkerIcon: AudioMarkerIcon
    abstract val photoSize: ImageSize
}
