package pl.norririo.dormeren.guideCommon.multimedia

import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.library.photo_utils_library.Photo

/** The server photo of a media id, its URL built from the current base URL; [placeholder] when there is none. */
fun mediaPhoto(mediaId: Int?, size: ImageSize, placeholder: Photo = NO_PHOTO): Photo =
    mediaId?.let { Photo.Online(DormerenDatabaseManager.getMediaUrl(it, size)) } ?: placeholder

/** Not valid, and loading it only clears the target view. */
val NO_PHOTO: Photo = Photo.Online("")
