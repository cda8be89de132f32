/*
 * Downloads every photo referenced by quests and quest tasks into the quest file store and skips
 * files already on disk. It first reads the photo ids on the IO dispatcher, then reports progress
 * for each id and fetches the missing file from the media URL the database gives. The listener
 * always ends with 100 percent progress, then at most one ERROR, then FINISHED.
 */
package pl.norririo.framework.dormeren_quest_framework.settings.offlineDataProviders

import java.io.IOException
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.file.FileType
import pl.norririo.framework.dormeren_database.DormerenDatabaseManager
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class QuestMultimediaTask : ServiceTask {

    override val taskType = "quest_multimedia"

    override suspend fun execute(listener: (TaskServiceState) -> Unit) {
        val context = DormerenApplication.instance
        val files = DormerenApplication.getFileSettings().getFileProvider(FileType.QUEST)
        // UNION drops duplicate ids, so a photo used by both a quest and a task is handled once.
        val mediaIds = withContext(DispatcherProvider.IO) {
            DormerenDatabaseManager.getDatabase(context).rawQuery(
                "SELECT photo_id FROM quest WHERE photo_id IS NOT NULL UNION SELECT photo_id FROM quest_task WHERE photo_id IS NOT NULL", null
            ).use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getInt(0)) } }
        }
        // Only the last IOException is kept, because each failure overwrites the one before. At
        // most one ERROR is reported.
        var failure: TaskServiceState.ERROR? = null
        mediaIds.forEachIndexed { index, mediaId ->
            listener(TaskServiceState.PROGRESS(TaskState(taskType, TaskState.calcProgress(index, mediaIds.size))))
            val file = files.getFile(mediaId.toString())
            // A failed file is reported at the end; the others still load.
            if (!file.exists()) try {
                // The loader receives the destination as a path relative to context.filesDir,
                // computed from the provider's file.
                FileLoader.OnlineLoader(context).load(DormerenDatabaseManager.getMediaUrl(mediaId), file.relativeTo(context.filesDir).path)
            } catch (e: IOException) {
                failure = TaskServiceState.ERROR(RequestFailure(e), 503)
            }
        }
        // This is sent even when there are no ids, so completion is always reported at 100.
        listener(TaskServiceState.PROGRESS(TaskState(taskType, 100)))
        failure?.let(listener)
        listener(TaskServiceState.FINISHED)
    }
}
