/*
 * Marks items that can supply a photo of a given size, with a placeholder passed in to fall back
 * on.
 */
package pl.norririo.dormeren.dormerenCommon.baseItem

import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.library.photo_utils_library.Photo

interface Photographed {
    fun getPhoto(size: ImageSize, placeholder: Photo): Photo
}
