/*
 * Shows a user's current quest level as an image, a name and a line about the next level, all set
 * by bind from the level state. Level and MaxLevel make both labels visible and load the level's
 * medium photo, while NoLevel hides the labels. The labels are shown again on every bind because
 * an earlier NoLevel bind may have hidden them.
 */
package pl.dormeren.amistad.appQuest.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.multimedia.ImageSize
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.user.UserLevel

class QuestProfileProgressView(
    context: Context?,
    attrs: AttributeSet?
) : ConstraintLayout(context!!, attrs) {

    init {
        getLayoutInflater().inflate(R.layout.view_quest_profile_progress, this, true)
    }

    fun bind(userLevel: UserLevel?) {

        when (userLevel) {
            is UserLevel.Level -> {
                findViewById<TextView>(R.id.level_name).showView()
                findViewById<TextView>(R.id.next_level_text).showView()

                // Fetches the quest level's medium-size photo, with a no-photo drawable as the
                // other option, and loads it into the level image view.
                userLevel.questLevel.getPhoto(
                    ImageSize.MEDIUM, Photo.Resource(pl.dormeren.amistad.appGuide.R.drawable.no_photo)
                )
                    .load(findViewById<ImageView>(R.id.image_level))
                    .loadInto(findViewById<ImageView>(R.id.image_level))

                findViewById<TextView>(R.id.level_name).text = userLevel.questLevel.name

                val missingPoints = userLevel.currentLevelProgress.missingPointsToNextLevel
                // missingPoints chooses the plural form, and the string is formatted with that
                // count and the next level's name, then parsed as HTML so any tags in the resource
                // render as styling; e.g. 1 missing point picks the singular form in English.
                findViewById<TextView>(R.id.next_level_text).text = Html.fromHtml(
                    context.resources.getQuantityString(
                        R.plurals.msg_missing_points, missingPoints, missingPoints.toString(), userLevel.nextLevelName
                    )
                )

            }
            is UserLevel.MaxLevel -> {

                findViewById<TextView>(R.id.level_name).showView()
                findViewById<TextView>(R.id.next_level_text).showView()

                userLevel.questLevel.getPhoto(
                    ImageSize.MEDIUM, Photo.Resource(pl.dormeren.amistad.appGuide.R.drawable.no_photo)
                )
                    .load(findViewById<ImageView>(R.id.image_level))
                    .loadInto(findViewById<ImageView>(R.id.image_level))

                findViewById<TextView>(R.id.level_name).text = userLevel.questLevel.name

                // The max level has no next level, so a fixed message replaces the missing-points
                // line.
                findViewById<TextView>(R.id.next_level_text).text = context?.getString(R.string.msg_max_level)
            }
            UserLevel.NoLevel -> {
                // Only the labels are hidden; the image keeps whatever was loaded before.
                findViewById<TextView>(R.id.level_name).hideView()
                findViewById<TextView>(R.id.next_level_text).hideView()
            }

        }


    }

}
