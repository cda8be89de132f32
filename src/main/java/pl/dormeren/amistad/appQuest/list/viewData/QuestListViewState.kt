/*
 * Holds the quest list screen's state, with all flags false and no quests until a load sets them.
 */
package pl.dormeren.amistad.appQuest.list.viewData

import pl.norririo.dormeren.questCommon.quest.Quest

data class QuestListViewState(
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val quests: List<Quest> = emptyList()
)
