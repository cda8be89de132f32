package pl.norririo.dormeren.questCommon.questLevel.repository

import pl.norririo.dormeren.questCommon.questLevel.QuestLevel

interface QuestLevelRepository {
    /** Sorted by minFinishedGames, lowest first: the index is the level number. */
    suspend fun getLevels(): List<QuestLevel>
}
