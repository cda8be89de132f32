/*
 * Shows a user's level number, finished-game count and level progress on a circular bar, all set
 * by one bind call per level state. The layout is inflated once in init. bind looks up the child
 * views by id each time, so binding a new level updates the same views.
 */
package pl.dormeren.amistad.appQuest.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.budiyev.android.circularprogressbar.CircularProgressBar
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.user.UserLevel

/**
 * The non-null assertion throws if a null context is passed.
 */
class QuestHomeProgressView(
    context: Context?,
    attrs: AttributeSet?
) : ConstraintLayout(context!!, attrs) {

    init {
        getLayoutInflater().inflate(R.layout.view_quest_home_progress, this, true)
    }

    /**
     * A null level matches no branch, so the views keep what they showed before.
     */
    fun bind(userLevel: UserLevel?) {
        when (userLevel) {
            is UserLevel.Level -> {
                findViewById<TextView>(R.id.quest_progress_level_value).text = "${userLevel.levelIndex}"
                findViewById<TextView>(R.id.quest_progress_points_value).text = context.resources.getQuantityString(
                    R.plurals.games_size, userLevel.userFinishedGames, userLevel.userFinishedGames
                )

                // Fraction of the current level's games already played, e.g. 3 of 5 gives 0.6;
                // converting to float stops the division from truncating to 0.
                val progress = userLevel.currentLevelProgress.userGamesInLevel.toFloat() /
                        userLevel.currentLevelProgress.totalGamesInLevel.toFloat()

                findViewById<CircularProgressBar>(R.id.quest_points_progress).progress = progress
            }
            is UserLevel.MaxLevel -> {
                findViewById<TextView>(R.id.quest_progress_level_value).text = "${userLevel.levelIndex}"
                findViewById<TextView>(R.id.quest_progress_points_value).text = context.resources.getQuantityString(
                    R.plurals.games_size, userLevel.userFinishedGames, userLevel.userFinishedGames
                )

                findViewById<CircularProgressBar>(R.id.quest_points_progress).progress = 100f
            }
            UserLevel.NoLevel -> {

                // No level shows zero with the zero plural form, and the progress bar keeps its
                // previous value.
                findViewById<TextView>(R.id.quest_progress_level_value).text = "0"
                findViewById<TextView>(R.id.quest_progress_points_value).text = context.resources.getQuantityString(
                    R.plurals.games_size, 0, 0
                )
            }

        }
    }

}
