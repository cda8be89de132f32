/*
 * State of the shown task: not yet answered, answered correctly, or answered wrongly.
 */
package pl.norririo.framework.dormeren_quest_framework.defaultImplementation.game.quiz

enum class TaskResult { NORMAL, SUCCESS, FAIL }
