package pl.norririo.framework.core_dormeren_framework.backgroundTask

import android.os.Bundle

/** Runs the background task of [taskType] now, with [extras] as its arguments. */
interface BackgroundTaskExecutor {
    fun execute(taskType: String, extras: Bundle)
}
