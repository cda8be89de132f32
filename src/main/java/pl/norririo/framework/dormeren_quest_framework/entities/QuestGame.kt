/*
 * One playable game: its ordered tasks plus saved progress, assembled by PlayGameRepository.
 */
package pl.norririo.framework.dormeren_quest_framework.entities

import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.dormeren.questCommon.questGame.QuestGameProgress

data class QuestGame(
    val id: QuestGameId,
    val name: String,
    val tasks: List<QuizTask>,
    val progress: QuestGameProgress
)
