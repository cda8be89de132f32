/*
 * Layout that shows a trip's duration, length, difficulty and distance from the user as
 * equal-width text columns, leaving out values that are unknown.
 */
package pl.dormeren.amistad.appGuideUi.info

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.time.Duration
import pl.dormeren.amistad.appGuideUi.R
import pl.norririo.dormeren.guideCommon.trip.TripDifficulty
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.duration.extensions.toStringMinute

class TripDetailInfo(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Difficulty always appears; the others appear only when present. Each shown value gets zero
     * width and weight 1, so three values take a third each and four take a quarter each.
     */
    fun bind(duration: Duration, distance: Distance, distanceFromUser: Distance?, difficulty: TripDifficulty) {
        // Clears earlier columns so bind can run again with new data.
        removeAllViews()
        val difficultyText = context.getString(
            when (difficulty) {
                TripDifficulty.EASY -> R.string.g1_difficulty_easy
                TripDifficulty.MEDIUM -> R.string.g1_difficulty_medium
                TripDifficulty.HARD -> R.string.g1_difficulty_hard
            }
        )
        // Zero stands for an unknown duration or length.
        listOfNotNull(
            duration.takeIf { it.isPositive() }?.toStringMinute(),
            distance.takeIf { it.inMeters > 0 }?.toStringKmMetres(),
            difficultyText,
            distanceFromUser?.toStringKmMetres()
        ).forEach { text ->
            addView(TextView(context).also { it.text = text }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
