/*
 * Represents a trip list entry with its duration, distance, difficulty and main-path segments, and
 * turns its stored media ids into size-specific photos when asked.
 */
package pl.norririo.dormeren.guideCommon.trip

import kotlin.time.Duration
import pl.norririo.dormeren.coretreespotbridge.map.MapSegment
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.dormerenCommon.baseItem.RouteItem
import pl.norririo.dormeren.guideCommon.item.BaseItem
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.multimedia.mediaPhoto
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance

data class Trip(
    override val id: ItemId,
    override val name: String,
    override val duration: Duration,
    override val distance: Distance,
    val difficulty: TripDifficulty,
    val segmentsFromMainPath: List<MapSegment>,
    override val position: LatLngAlt?,
    private val photoId: Int?,
    private val categoryIconId: Int?
) : BaseItem, RouteItem {

    override fun getPhoto(size: ImageSize, placeholder: Photo): Photo = mediaPhoto(photoId, size, placeholder)

    /**
     * Ignores any placeholder, so a missing icon id yields mediaPhoto's default.
     */
    fun getCategoryPhoto(size: ImageSize): Photo = mediaPhoto(categoryIconId, size)
}
