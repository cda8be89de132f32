/*
 * A quiz question; correctAnswer is an index into answers.
 */
package pl.norririo.framework.dormeren_quest_framework.entities

data class QuizTask(
    val id: Int,
    val question: String,
    val answers: List<String>,
    val correctAnswer: Int,
    val points: Int,
    val hint: String?,
    val photoId: Int?
)
