/*
 * Gives view holders of Photographed items a shorter image loader that calls the shared
 * loadItemImage, always passing this module's no_photo drawable and the MEDIUM image size.
 */
package pl.dormeren.amistad.appGuideUi.item

import android.widget.ImageView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.dormerenCommon.baseItem.Photographed
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemImage
import pl.dormeren.amistad.appGuideUi.R

fun <T : Photographed> BaseViewHolder<T>.loadItemImage(entity: T, photoView: ImageView?) {
    loadItemImage(entity, photoView, Photo.Resource(R.drawable.no_photo), ImageSize.MEDIUM)
}
