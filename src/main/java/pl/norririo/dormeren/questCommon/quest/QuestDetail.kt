/*
 * Pairs a quest with its HTML description, a quiz flag and its games; id, name and progress are
 * read through from the wrapped quest, so they always agree with it.
 */
package pl.norririo.dormeren.questCommon.quest

import pl.norririo.dormeren.dormerenCommon.baseItem.HtmlDescription
import pl.norririo.dormeren.questCommon.questGame.QuestGame

data class QuestDetail(
    val quest: Quest,
    val description: HtmlDescription,
    val isQuiz: Boolean,
    val games: List<QuestGame>
) {
    val id get() = quest.id
    val name get() = quest.name
    val progress get() = quest.progress
}
