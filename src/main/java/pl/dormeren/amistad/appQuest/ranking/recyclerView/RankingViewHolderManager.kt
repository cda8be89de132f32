/*
 * Supplies ranking rows to the list adapter: each row inflates row_ranking into a
 * RankingViewHolder, and every item shares one view type.
 */
package pl.dormeren.amistad.appQuest.ranking.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.ranking.viewData.UserRanking

class RankingViewHolderManager : ViewHolderManager<UserRanking>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<UserRanking> {
        // attachToRoot false keeps the parent's layout params but leaves attaching the row to the
        // list.
        val view = layoutInflater.inflate(R.layout.row_ranking, parent, false)
        return RankingViewHolder(view)
    }

    override fun getType(item: UserRanking, position: Int) = 0
}
