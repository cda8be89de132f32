/*
 * Task name for sending quizzes, kept as a compile-time constant like the quest one.
 */
package pl.norririo.framework.questUserAccount.sendGame

object SendQuizTaskConstants {
    const val SEND_QUIZ_TASK = "send_quizzes"
}
