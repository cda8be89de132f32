/*
 * Callback for the ranking widget's button that asks for the full ranking.
 */
package pl.dormeren.amistad.appQuest.ranking.widget

interface RankingActionListener {
    fun onFullRankingClicked()
}
