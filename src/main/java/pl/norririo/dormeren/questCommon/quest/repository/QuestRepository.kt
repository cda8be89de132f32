package pl.norririo.dormeren.questCommon.quest.repository

import pl.norririo.dormeren.questCommon.quest.Quest

interface QuestRepository {

    /** Quests and quizzes in catalogue order; [query] keeps those whose name contains it, any case. */
    suspend fun getQuests(query: String = ""): List<Quest>

    /** The quests begun and not finished yet. */
    suspend fun getStartedQuests(): List<Quest>
}
