/*
 * Starts a background task, named by its type, with extra arguments.
 */
package pl.norririo.framework.core_dormeren_framework.backgroundTask

import android.os.Bundle

interface BackgroundTaskExecutor {
    fun execute(taskType: String, extras: Bundle)
}
