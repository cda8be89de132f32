/*
 * Represents a quest entry with route metrics, progress and an optional photo, and implements the
 * shared item contracts alongside identity comparison by QuestId.
 */
package pl.norririo.dormeren.questCommon.quest

import kotlin.time.Duration
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.dormerenCommon.baseItem.LocatedItem
import pl.norririo.dormeren.dormerenCommon.baseItem.NamedItem
import pl.norririo.dormeren.dormerenCommon.baseItem.Photographed
import pl.norririo.dormeren.dormerenCommon.baseItem.RouteItem
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance

data class Quest(
    val id: QuestId,
    override val name: String,
    val photoId: Int?,
    override val position: LatLngAlt?,
    override val distance: Distance,
    override val duration: Duration,
    val progress: QuestProgress,
    val fallbackPhoto: Photo? = null
) : Photographed, NamedItem, LocatedItem, RouteItem, IdentifiableEntity {

    /**
     * Tries three sources in order: an online media URL when photoId is set, then fallbackPhoto,
     * then the caller's placeholder; e.g. a null photoId and no fallback give the placeholder.
     */
    override fun getPhoto(size: ImageSize, placeholder: Photo): Photo =
        photoId?.let { Photo.Online(DormerenDatabaseManager.getMediaUrl(it, size)) } ?: fallbackPhoto ?: placeholder

    /**
     * Matches only another Quest with the same id, ignoring progress and every other field that
     * data-class equals would compare.
     */
    override fun equalsById(other: IdentifiableEntity) = other is Quest && other.id == id
}
