/*
 * Draws each trip POI as a numbered icon in the mountain meadow colour, counting from one so index
 * 0 shows 1, matching the numbers in IndexedPoi titles.
 */
package pl.dormeren.amistad.appGuide.trip.detail.map

import android.content.Context
import library.admistad.pl.map_library.Poi.PoiIconFactory
import library.admistad.pl.map_library.Poi.numberIcon
import pl.dormeren.amistad.appGuide.R
import pl.norririo.library.view_utils_library.loadColor

class TripPoiIconGenerator(private val context: Context) : PoiIconFactory<IndexedPoi> {
    override fun createIcon(poi: IndexedPoi) = numberIcon(context, poi.index + 1, context.loadColor(R.color.mountain_meadow), 28)
}
