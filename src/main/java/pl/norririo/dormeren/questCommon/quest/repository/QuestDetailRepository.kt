package pl.norririo.dormeren.questCommon.quest.repository

import pl.norririo.dormeren.questCommon.quest.QuestDetail
import pl.norririo.dormeren.questCommon.quest.QuestId

interface QuestDetailRepository {
    /** Null when there is no such quest. */
    suspend fun findQuestDetail(questId: QuestId): QuestDetail?
}
