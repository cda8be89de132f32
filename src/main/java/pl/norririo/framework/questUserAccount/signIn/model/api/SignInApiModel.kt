/*
 * Sign-in reply. The quest and quiz lists may be null, and QuestSaver treats null as empty.
 */
package pl.norririo.framework.questUserAccount.signIn.model.api

import pl.norririo.framework.questUserAccount.QuestUserData

data class SignInApiModel(
    val token: String,
    val user: QuestUserData,
    val quests: List<QuestApiModel>?,
    val quizzes: List<QuizApiModel>?
)
