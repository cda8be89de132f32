/*
 * Supplies quest rows for a RecyclerView. getType returns 0 for every item, so all rows share one
 * view type. createViewHolder inflates row_quest without attaching it to the parent and wraps it
 * in a QuestViewHolder.
 */
package pl.dormeren.amistad.appQuest.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.dormeren.questCommon.quest.Quest
import pl.dormeren.amistad.appQuest.R

class QuestViewHolderManager : ViewHolderManager<Quest>() {

    override fun getType(item: Quest, position: Int) = 0

    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Quest> {
        val view = layoutInflater.inflate(R.layout.row_quest, parent, false)
        return QuestViewHolder(view)
    }
}
