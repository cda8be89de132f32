/*
 * Task name kept as a compile-time constant, usable wherever a constant is required.
 */
package pl.norririo.framework.questUserAccount.sendGame

object SendQuestTaskConstants {
    const val SEND_QUESTS_TASK = "send_quests"
}
