/*
 * Loads a quest game's quiz tasks from the local database, ordered by their stored position, and
 * turns each row into a QuizTask through the injected converter on the IO dispatcher. The Android
 * context comes from Koin, so one must be registered before the first call.
 */
package pl.norririo.framework.dormeren_quest_framework.repository

import android.content.Context
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.dormeren.questCommon.questGame.QuestGameId
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.framework.dormeren_quest_framework.converter.QuizTaskConverter
import pl.norririo.framework.dormeren_quest_framework.entities.QuizTask

class QuestTaskRepository(private val converter: QuizTaskConverter) : KoinComponent {

    private val context: Context by inject()

    suspend fun getTasks(questGameId: QuestGameId): List<QuizTask> = withContext(DispatcherProvider.IO) {
        // The game id is bound as a string parameter. use closes the cursor even if a conversion
        // throws, and a game with no rows gives an empty list.
        DormerenDatabaseManager.getDatabase(context).rawQuery(
            "SELECT ${QuizTaskConverter.COLUMNS} FROM quest_task WHERE game_id = ? ORDER BY position",
            arrayOf(questGameId.rawValue.toString())
        ).use { cursor -> buildList { while (cursor.moveToNext()) add(converter.convert(cursor)) } }
    }
}
