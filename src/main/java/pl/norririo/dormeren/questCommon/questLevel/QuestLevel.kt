/*
 * A quest level, made of a name, the number of finished games it needs and an optional photo.
 */
package pl.norririo.dormeren.questCommon.questLevel

import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.dormerenCommon.baseItem.NamedItem
import pl.norririo.dormeren.dormerenCommon.baseItem.Photographed
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.library.photo_utils_library.Photo

data class QuestLevel(
    override val name: String,
    val minFinishedGames: Int,
    val photoId: Int?
) : Photographed, NamedItem {

    /**
     * With no photoId the caller's placeholder comes back; otherwise the result is an online photo
     * at the media URL for the requested size.
     */
    override fun getPhoto(size: ImageSize, placeholder: Photo): Photo =
        photoId?.let { Photo.Online(DormerenDatabaseManager.getMediaUrl(it, size)) } ?: placeholder
}
