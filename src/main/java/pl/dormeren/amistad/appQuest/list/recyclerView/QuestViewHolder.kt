/*
 * Binds one Quest to a row view. Shared item helpers fill the photo, name, distance and duration,
 * and the result of loadLocation decides whether the location block is visible. A status label
 * reflects the quest's progress, and the distance text and arrow get an accent tint. Views are
 * looked up by id on every bind, and both the location block and the status label set visibility
 * in every branch, so a reused row keeps neither from its previous quest.
 */
package pl.dormeren.amistad.appQuest.list.recyclerView

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.textColor
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.norririo.dormeren.questCommon.quest.QuestProgress
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemDistance
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemDuration
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemImage
import pl.norririo.dormeren.dormerenCommon.baseItem.loadItemName
import pl.norririo.dormeren.dormerenCommon.baseItem.loadLocation
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.view.QuestStatusView

class QuestViewHolder(itemView: View) : BaseViewHolder<Quest>(itemView) {


    override fun bind(position: Int, entity: Quest) = with(itemView) {

        // Falls back to the no_photo drawable from the appGuide module's resources, requested at
        // medium size.
        loadItemImage(
            entity,
            findViewById(R.id.quest_photo),
            Photo.Resource(pl.dormeren.amistad.appGuide.R.drawable.no_photo),
            ImageSize.MEDIUM
        )

        loadItemName(entity, findViewById(R.id.quest_name))
        loadItemDistance(entity, findViewById(R.id.quest_distance))
        loadItemDuration(entity, findViewById(R.id.quest_duration))

        val textView: TextView? = findViewById(R.id.item_distance_text)
        val imageView: ImageView? = findViewById(R.id.item_distance_arrow)
        // The Boolean from loadLocation decides whether the whole location block is visible. The
        // safe call skips that block if the layout has no view with that id.
        if (entity.loadLocation(textView, imageView)) {
            findViewById<View>(R.id.item_location_info)?.showView()
        } else {
            findViewById<View>(R.id.item_location_info)?.hideView()
        }


        showProgress(itemView, entity.progress)


        // The tint is applied after loadLocation, so it is the last color written to the distance
        // text and arrow. A view that is missing from the layout is skipped by the safe calls.
        val accentColor = resources.getColor(R.color.cerise_red)

        textView?.textColor = accentColor
        imageView?.imageTintList = ColorStateList.valueOf(accentColor)

    }

    private fun showProgress(itemView: View, progress: QuestProgress) {
        when (progress) {
            // Unknown hides the label. The other branches show it again first, because a reused
            // row may still be hidden from an earlier Unknown quest.
            QuestProgress.Unknown -> itemView.findViewById<QuestStatusView>(R.id.quest_state).hideView()
            QuestProgress.NotStarted -> {
                itemView.findViewById<QuestStatusView>(R.id.quest_state).showView()
                itemView.findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.msg_new)

            }
            is QuestProgress.Started -> {
                itemView.findViewById<QuestStatusView>(R.id.quest_state).showView()
                itemView.findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.in_progress)

            }
            is QuestProgress.Finished -> {
                itemView.findViewById<QuestStatusView>(R.id.quest_state).showView()
                itemView.findViewById<QuestStatusView>(R.id.quest_state).setText(R.string.finished)

            }
        }
    }

}
