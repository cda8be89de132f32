/*
 * Gives the levels list its row holders: every item reports view type 0, so each row inflates the
 * same row_level layout and wraps it in a LevelViewHolder.
 */
package pl.dormeren.amistad.appQuest.level.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.dormeren.questCommon.questLevel.QuestLevel
import pl.dormeren.amistad.appQuest.R

class LevelViewHolderManager : ViewHolderManager<QuestLevel>() {
    override fun getType(item: QuestLevel, position: Int): Int = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<QuestLevel> {
        // attachToRoot is false because the list attaches the row itself; parent is still passed
        // so the row's layout params are resolved against it.
        val view = layoutInflater.inflate(R.layout.row_level, parent, false)
        return LevelViewHolder(view)
    }
}
