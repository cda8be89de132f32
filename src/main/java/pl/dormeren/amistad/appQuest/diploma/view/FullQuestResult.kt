/*
 * Holds a quest's details together with its games and the user name, as shown on the diploma.
 */
package pl.dormeren.amistad.appQuest.diploma.view

import pl.norririo.dormeren.questCommon.quest.QuestDetail
import pl.norririo.dormeren.questCommon.questGame.QuestGame

data class FullQuestResult(
    val quest: QuestDetail,
    val games: List<QuestGame>,
    val userName: String
)
