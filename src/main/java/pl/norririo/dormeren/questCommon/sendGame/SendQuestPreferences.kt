package pl.norririo.dormeren.questCommon.sendGame

import pl.norririo.dormeren.questCommon.quest.QuestId

/**
 * Holds the ids of quests waiting to be sent, with load, add and remove.
 */
interface SendQuestPreferences {
    fun loadQuestsToSend(): List<QuestId>
    fun addQuest(questId: QuestId)
    fun removeQuest(questId: QuestId)
}
