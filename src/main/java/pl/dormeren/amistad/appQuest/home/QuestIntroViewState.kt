/*
 * Holds the home screen's data, with both quest lists empty until loaded.
 */
package pl.dormeren.amistad.appQuest.home

import pl.norririo.dormeren.questCommon.quest.Quest

data class QuestIntroViewState(
    val quests: List<Quest> = emptyList(),
    val startedQuests: List<Quest> = emptyList()
)
