/*
 * One shared TaskState for sending quests, created once when this file's class is loaded.
 */
package pl.norririo.framework.questUserAccount.sendGame

import pl.norririo.framework.core.taskSystem.TaskState

val sendingQuestsTask = TaskState("sending_quests")
