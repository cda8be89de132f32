/*
 * Holds an event's list data: its address, optional start and end dates, an optional map position
 * and a private photo id that getPhoto resolves through mediaPhoto, falling back to the caller's
 * placeholder.
 */
package pl.norririo.dormeren.guideCommon.event

import java.util.Date
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.item.BaseItem
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.multimedia.mediaPhoto
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo

data class Event(
    override val id: ItemId,
    override val name: String,
    val address: String,
    val startDate: Date?,
    val endDate: Date?,
    override val position: LatLngAlt?,
    private val photoId: Int?
) : BaseItem {

    override fun getPhoto(size: ImageSize, placeholder: Photo): Photo = mediaPhoto(photoId, size, placeholder)
}
