/*
 * Binds one Place to a list row by filling the category image, city name, item image, name and
 * distance views. It then tints the distance text and arrow orange. Each view is looked up by id
 * in the row. The address and category helpers return early when the layout has no view for them.
 */
package pl.dormeren.amistad.appGuide.place.list.recyclerView

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setTextColor
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.guideCommon.place.Place
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemName
import pl.norririo.dormeren.dormerenCommon.baseItem.loadLocation
import pl.dormeren.amistad.appGuide.R
import pl.dormeren.amistad.appGuideUi.item.loadItemImage

class PlaceViewHolder(itemView: View) : BaseViewHolder<Place>(itemView) {

    /**
     * The color is applied after loadLocation, so it is the last write to the text color and tint
     * of the distance text and arrow. The safe calls skip either view if the layout lacks it.
     */
    override fun bind(position: Int, entity: Place) {
        val itemImage = itemView.findViewById<ImageView>(R.id.item_image)
        loadCategoryImage(itemView, entity)
        loadAddress(itemView, entity.cityName)
        loadItemImage(entity, itemImage)
        loadItemName(entity, itemView.findViewById(R.id.item_name))
        entity.loadLocation(
            itemView.findViewById(R.id.item_distance_text),
            itemView.findViewById(R.id.item_distance_arrow)
        )
        val color = itemView.resources.getColor(R.color.outrageous_orange)
        itemView.findViewById<TextView>(R.id.item_distance_text)?.setTextColor(color)
        itemView.findViewById<ImageView>(R.id.item_distance_arrow)?.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * The address shown is the city name. An empty string hides the view and a non-empty one shows
     * it again, which matters because recycled rows keep the visibility of their last bind.
     */
    private fun loadAddress(root: View, address: String) {
        root.findViewById<TextView>(R.id.item_address) ?: return
        root.findViewById<TextView>(R.id.item_address).text = address
        if (address.isEmpty()) {
            root.findViewById<TextView>(R.id.item_address).hideView()
        } else {
            root.findViewById<TextView>(R.id.item_address).showView()
        }
    }

    /**
     * Returns without loading anything when the row layout has no category image view.
     */
    private fun loadCategoryImage(root: View, entity: Place) {
        root.findViewById<ImageView>(R.id.item_category_image) ?: return
        val photo = entity.getCategoryPhoto(ImageSize.MEDIUM).load(root.findViewById<ImageView>(R.id.item_category_image))
        photo.loadInto(root.findViewById<ImageView>(R.id.item_category_image))
    }

}
