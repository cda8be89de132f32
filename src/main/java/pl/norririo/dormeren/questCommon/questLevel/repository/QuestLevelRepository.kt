/*
 * Supplies all quest levels as a single list.
 */
package pl.norririo.dormeren.questCommon.questLevel.repository

import pl.norririo.dormeren.questCommon.questLevel.QuestLevel

interface QuestLevelRepository {
    suspend fun getLevels(): List<QuestLevel>
}
