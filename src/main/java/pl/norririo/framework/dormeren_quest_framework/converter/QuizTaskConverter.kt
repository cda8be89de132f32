/*
 * Maps a cursor row selected with COLUMNS, which must keep exactly this order, to a QuizTask. The
 * answers column is decoded from a JSON string array with Gson.
 */
package pl.norririo.framework.dormeren_quest_framework.converter

import android.database.Cursor
import com.google.gson.Gson
import pl.norririo.framework.dormeren_quest_framework.entities.QuizTask

class QuizTaskConverter {

    private val gson = Gson()

    fun convert(cursor: Cursor) = QuizTask(
        id = cursor.getInt(0),
        question = cursor.getString(1),
        answers = gson.fromJson(cursor.getString(2), Array<String>::class.java).toList(),
        correctAnswer = cursor.getInt(3),
        points = cursor.getInt(4),
        hint = cursor.getString(5),
        photoId = if (cursor.isNull(6)) null else cursor.getInt(6)
    )

    companion object {
        const val COLUMNS = "id, question, answers, correct_answer, points, hint, photo_id"
    }
}
