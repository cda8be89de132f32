/*
 * Holds an article's list entry; getPhoto resolves its photo id through mediaPhoto, with
 * fallbackPhoto, or else the caller's placeholder, as the fallback.
 */
package pl.norririo.dormeren.guideCommon.article

import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.dormerenCommon.baseItem.NamedItem
import pl.norririo.dormeren.dormerenCommon.baseItem.Photographed
import pl.norririo.dormeren.guideCommon.item.ItemId
import pl.norririo.dormeren.guideCommon.multimedia.mediaPhoto
import pl.norririo.library.photo_utils_library.Photo

data class Article(
    val id: ItemId,
    override val name: String,
    private val photoId: Int?,
    val fallbackPhoto: Photo? = null
) : NamedItem, Photographed {

    override fun getPhoto(size: ImageSize, placeholder: Photo): Photo =
        mediaPhoto(photoId, size, fallbackPhoto ?: placeholder)
}
