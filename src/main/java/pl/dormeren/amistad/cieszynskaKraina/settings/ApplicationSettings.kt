/*
 * Gives the framework this application's configuration. It points the web view, database and
 * router settings at the sibling singleton objects and fixes defaults for the map, placeholder
 * image, menu, audio marker and photo size.
 */
package pl.dormeren.amistad.cieszynskaKraina.settings

import com.google.android.gms.maps.model.LatLng

import kotlin.Pair

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_dormeren_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_dormeren_framework.util.AudioMarkerIcon
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.coretreespotbridge.settings.BaseWebViewSettings
import pl.dormeren.amistad.cieszynskaKraina.R

internal object ApplicationSettings : AbstractApplicationSettings() {

    /**
     * These are the same singleton objects defined alongside, so a change there shows here too.
     */
    override val webViewSettings: BaseWebViewSettings = WebViewSettings

    override val databaseSettings: AbstractDatabaseSettings = DatabaseSettings

    override val routerSettings: AbstractRouterSettings = RouterSettings

    /**
     * Starting camera values: latitude 50.056911, longitude 19.932790, paired with the Float 6.
     */
    override val baseCameraUpdateIngredients: Pair<LatLng, Float> =
        LatLng(50.056911, 19.932790) to 6F

    override val placeHolderDrawable: Int = R.drawable.no_photo

    override val menuDefaultDirection: Int = 1

    /**
     * Audio markers use this drawable resource as their icon.
     */
    override val audioMarkerIcon: AudioMarkerIcon =
        AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)

    override val photoSize = ImageSize.MEDIUM
}
