/*
 * Supplies the quest list with a single kind of row: each row view is inflated from the thumbnail
 * quest layout and wrapped in a QuestViewHolder.
 */
package pl.dormeren.amistad.appQuest.list.thumbnail

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.list.recyclerView.QuestViewHolder

class QuestThumbnailViewHolderManager :
    pl.norririo.library.lists.recyclerView.normal.ViewHolderManager<Quest>() {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<Quest> {
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        val rootView = layoutInflater.inflate(R.layout.row_thumbnail_quest, parent, false)
        return QuestViewHolder(rootView)
    }

    override fun getType(item: Quest, position: Int): Int {
        return 0
    }

}
