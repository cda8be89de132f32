/*
 * Binds the home ranking preview to its view. startListening wires the full-ranking button to the
 * listener. It then observes the widget model's rows and starts the model. Each new list replaces
 * all rows, inflating one row_ranking view per entry.
 */
package pl.dormeren.amistad.appQuest.ranking.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.ranking.recyclerView.RankingViewHolder

class RankingWidget(
    private val view: View,
    private val rankingWidgetModel: RankingWidgetModel,
    private val rankingActionListener: RankingActionListener
) {

    fun startListening(lifecycleOwner: LifecycleOwner) {
        view.findViewById<View>(R.id.full_ranking).onClick { rankingActionListener.onFullRankingClicked() }
        rankingWidgetModel.rankingData.observeSkipNull(lifecycleOwner) { ranking ->
            val rows = view.findViewById<ViewGroup>(R.id.ranking_preview_list)
            // Old rows are removed first, so each update shows exactly the current list.
            rows.removeAllViews()
            ranking.forEachIndexed { position, row ->
                val rowView = LayoutInflater.from(view.context).inflate(R.layout.row_ranking, rows, false)
                // The row's index in the list is passed to the view holder together with its data.
                RankingViewHolder(rowView).bind(position, row)
                rows.addView(rowView)
            }
        }
        // start runs its setup at most once, so calling startListening again only adds listeners.
        rankingWidgetModel.start()
    }
}
