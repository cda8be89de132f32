package pl.norririo.dormeren.questCommon.sendGame

import pl.norririo.dormeren.questCommon.quest.QuestId

/** Finished quests waiting for upload; an id leaves only once the server took it. */
interface SendQuestPreferences {
    fun loadQuestsToSend(): List<QuestId>
    fun addQuest(questId: QuestId)
    fun removeQuest(questId: QuestId)
}
