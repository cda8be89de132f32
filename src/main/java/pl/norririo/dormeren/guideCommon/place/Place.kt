/*
 * Represents a place list entry whose photo and category icon are kept as media ids and turned
 * into size-specific online photos only when asked for.
 */
package pl.norririo.dormeren.guideCommon.place

import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.item.BaseItem
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.multimedia.mediaPhoto
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo

data class Place(
    override val id: ItemId,
    override val name: String,
    val cityName: String,
    override val position: LatLngAlt,
    private val photoId: Int?,
    private val categoryIconId: Int?
) : BaseItem {

    /**
     * A null photoId yields the caller's placeholder.
     */
    override fun getPhoto(size: ImageSize, placeholder: Photo): Photo = mediaPhoto(photoId, size, placeholder)

    /**
     * Takes no placeholder, so a missing category icon yields mediaPhoto's default.
     */
    fun getCategoryPhoto(size: ImageSize): Photo = mediaPhoto(categoryIconId, size)
}
