/*
 * Fills one row of the levels list from a QuestLevel: its image, with a no_photo drawable as the
 * fallback photo at medium size, its name, and the minimum number of finished games.
 */
package pl.dormeren.amistad.appQuest.level.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.questCommon.questLevel.QuestLevel
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemImage
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemName
import pl.dormeren.amistad.appQuest.R

class LevelViewHolder(itemView: View) : BaseViewHolder<QuestLevel>(itemView) {

    override fun bind(position: Int, entity: QuestLevel) {
        loadItemImage(
            entity,
            itemView.findViewById<ImageView>(R.id.level_photo),
            Photo.Resource(pl.dormeren.amistad.appGuide.R.drawable.no_photo),
            ImageSize.MEDIUM
        )
        loadItemName(entity, itemView.findViewById<TextView>(R.id.level_name))
        // The Int is turned into a string so the count itself is shown as text, for example 3
        // becomes "3".
        itemView.findViewById<TextView>(R.id.games).text = entity.minFinishedGames.toString()
    }

}
