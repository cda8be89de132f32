/*
 * Fills a ranking list row from one UserRanking entry, setting the position, initial, name and
 * score text views in the inflated row.
 */
package pl.dormeren.amistad.appQuest.ranking.recyclerView

import android.view.View
import android.widget.TextView
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.ranking.viewData.UserRanking

class RankingViewHolder(itemView: View) : BaseViewHolder<UserRanking>(itemView) {
    override fun bind(position: Int, entity: UserRanking) {
        itemView.findViewById<TextView>(R.id.position).text = "${entity.no}."
        itemView.findViewById<TextView>(R.id.letter).text = entity.login.firstOrNull().toString()
        // The current user's row shows the localized "you" string instead of the login, and every
        // other row shows the login itself.
        itemView.findViewById<TextView>(R.id.user_name).text =
            if (entity.isUser) DormerenApplication.getString(R.string.you) else entity.login
        itemView.findViewById<TextView>(R.id.score).text = entity.score.toString()
    }
}
