/*
 * Immutable diploma figures built from a loaded quest: title, name, points and time.
 */
package pl.dormeren.amistad.appQuest.diploma.viewData

import kotlin.time.Duration

data class QuestData(
    val questTitle: String,
    val userName: String,
    val questUserPoints: Int,
    val questTotalPoints: Int,
    val totalUserPoints: Int,
    val totalGameTime: Duration
)
