/*
 * Models an item's multimedia as photo images or sounds, each with an optional role string.
 */
package pl.norririo.dormeren.guideCommon.multimedia

import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.dormerenCommon.gallery.PhotoWithDescription

sealed class ItemMultimedia {

    abstract val role: String?

    sealed class ScaledPhoto : ItemMultimedia() {

        data class Image(val mediaId: Int, val description: String?, override val role: String?) : ScaledPhoto() {
            /**
             * Builds the online photo for the requested size through mediaPhoto and pairs it with
             * this image's description.
             */
            fun getWithDescription(size: ImageSize) = PhotoWithDescription(mediaPhoto(mediaId, size), description)
        }
    }

    data class Sound(val id: Int, override val role: String? = null) : ItemMultimedia()
}
