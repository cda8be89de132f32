/*
 * Looks up one quest's full detail by its id, giving null when none is found.
 */
package pl.norririo.dormeren.questCommon.quest.repository

import pl.norririo.dormeren.questCommon.quest.QuestDetail
import pl.norririo.dormeren.questCommon.quest.QuestId

interface QuestDetailRepository {
    suspend fun findQuestDetail(questId: QuestId): QuestDetail?
}
