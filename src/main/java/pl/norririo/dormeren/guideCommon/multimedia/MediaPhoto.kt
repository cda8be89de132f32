/*
 * Turns an optional media id into an online Photo whose URL matches the requested size; a null id
 * gives the placeholder instead.
 */
package pl.norririo.dormeren.guideCommon.multimedia

import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.library.photo_utils_library.Photo

fun mediaPhoto(mediaId: Int?, size: ImageSize, placeholder: Photo = NO_PHOTO): Photo =
    mediaId?.let { Photo.Online(DormerenDatabaseManager.getMediaUrl(it, size)) } ?: placeholder

val NO_PHOTO: Photo = Photo.Online("")
