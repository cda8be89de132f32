/*
 * Pairs a gallery photo with an optional caption.
 */
package pl.norririo.dormeren.dormerenCommon.gallery

import pl.norririo.library.photo_utils_library.Photo

data class PhotoWithDescription(val photo: Photo, val description: String?)
