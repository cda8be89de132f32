/*
 * Runs the background tasks gathered from DormerenServiceTaskProvider and publishes the latest
 * state of each task type in states. execute only starts BackgroundTaskService with the task type.
 * The service then calls runTasks, and the mutex lets only one run proceed at a time.
 */
package pl.dormeren.amistad.cieszynskaKraina.service

import android.os.Bundle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_dormeren_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_dormeren_framework.configuration.DormerenApplication
import pl.norririo.framework.core_dormeren_framework.database.DormerenDatabase

class AppServiceExecutor : BackgroundTaskExecutor, KoinComponent {

    private val taskProvider: DormerenServiceTaskProvider by inject()
    private val mutex = Mutex()
    private val taskStates = MutableStateFlow<Map<String, TaskServiceState>>(emptyMap())

    val states: StateFlow<Map<String, TaskServiceState>> = taskStates

    override fun execute(taskType: String, extras: Bundle) = BackgroundTaskService.start(
        DormerenApplication.instance,
        Bundle(extras).apply { putString(BackgroundTaskService.TASK_TYPE, taskType) }
    )

    suspend fun runTasks(taskType: String?) = mutex.withLock {
        val tasks = with(taskProvider) {
            DormerenDatabase.values().flatMap { getServiceTasksForDatabase(it) } + getOfflinePhotoTasks() +
                getQuestMultimediaTasks() + getAudioGuideMultimediaTasks() + getPanoramasTasks() + getMapOfflineTasks()
        }
        // Tasks are ordered by the second value of each pair, smallest first, and a null taskType
        // runs them all. Each type's old state is dropped before the task runs, so an ERROR left
        // from an earlier run does not block the new reports.
        tasks.sortedBy { it.second }.map { it.first }
            .filter { taskType == null || it.taskType == taskType }
            .forEach { task -> taskStates.update { it - task.taskType }; task.execute { report(task.taskType, it) } }
    }

    /**
     * Once a type has reported ERROR, its later reports in the same run are ignored, so the error
     * stays in states until that type runs again.
     */
    private fun report(taskType: String, state: TaskServiceState) = taskStates.update { states ->
        if (states[taskType] is TaskServiceState.ERROR) states
        else states + (taskType to state)
    }
}
