/*
 * Lists quests filtered by a name query, which is empty by default, or only the started ones.
 */
package pl.norririo.dormeren.questCommon.quest.repository

import pl.norririo.dormeren.questCommon.quest.Quest

interface QuestRepository {

    suspend fun getQuests(query: String = ""): List<Quest>

    suspend fun getStartedQuests(): List<Quest>
}
