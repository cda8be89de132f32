/*
 * Holds the figures of one user's profile; the ranking position is nullable, so a profile can lack
 * a ranking place.
 */
package pl.dormeren.amistad.appQuest.userProfile.viewData

import kotlin.time.Duration
import pl.dormeren.amistad.appQuest.user.UserLevel

data class UserProfileData(
    val userName: String,
    val userLevel: UserLevel,
    val totalScore: Int,
    val helpUsed: Int,
    val filledPassword: Int,
    val totalGameTime: Duration,
    val finishedGames: Int,
    val solvedTasks: Int,
    val positionInRanking: Int?
)
