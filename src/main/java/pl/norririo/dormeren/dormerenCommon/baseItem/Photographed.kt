package pl.norririo.dormeren.dormerenCommon.baseItem

import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.library.photo_utils_library.Photo

/** An item with a photo of its own; [placeholder] stands in when it has none. */
interface Photographed {
    fun getPhoto(size: ImageSize, placeholder: Photo): Photo
}
