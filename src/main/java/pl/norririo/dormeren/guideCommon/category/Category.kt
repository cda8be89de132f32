/*
 * Models a two-level category tree in which a Parent holds its Child entries and both resolve
 * their icon from a media id through mediaPhoto; being Serializable, categories can be placed in a
 * Bundle.
 */
package pl.norririo.dormeren.guideCommon.category

import java.io.Serializable
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.multimedia.mediaPhoto
import pl.norririo.library.photo_utils_library.Photo

sealed class Category : Serializable {
    abstract val id: Int
    abstract val name: String
    /**
     * Protected, so outside code gets the icon only as a Photo from getIconPhoto.
     */
    protected abstract val iconId: Int?

    fun getIconPhoto(size: ImageSize): Photo = mediaPhoto(iconId, size)

    data class Parent(
        override val id: Int,
        override val name: String,
        override val iconId: Int?,
        val children: List<Child>
    ) : Category()

    data class Child(override val id: Int, override val name: String, override val iconId: Int?) : Category()
}
