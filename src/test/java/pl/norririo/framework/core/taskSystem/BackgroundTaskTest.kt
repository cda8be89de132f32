/*
 * Drives BackgroundTask.execute with two anonymous tasks and records every TaskServiceState it
 * reports. The first task reports four progress steps. After doExecute has returned, it sends an
 * error from a coroutine held back by a deferred. This shows that execute has already reported
 * FINISHED yet still forwards the later error. The second task throws, and execute must turn that
 * into an ERROR followed by FINISHED.
 */
package pl.norririo.framework.core.taskSystem

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.mvvm.architecture.error.RequestFailure

class BackgroundTaskTest {

    @Test
    fun reportsProgressErrorsLateErrorsAndThrownFailures() = runBlocking {
        val release = CompletableDeferred<Unit>()
        val lateErrorSent = CompletableDeferred<Unit>()
        val task = object : BackgroundTask("upload", false, false, true) {
            override suspend fun doExecute(
                receiver: (TaskState) -> Unit,
                errorReceiver: (TaskServiceState.ERROR) -> Unit,
            ) {
                (0 until 4).forEach { receiver(TaskState("upload", TaskState.calcProgress(it, 4))) }
                // Fails only after doExecute has returned, like the upload tasks' launched work.
                GlobalScope.launch {
                    release.await()
                    errorReceiver(TaskServiceState.ERROR(RequestFailure(IllegalStateException()), 500)
                        .apply { customAttributes["questIdToSynchronize"] = 7 })
                    lateErrorSent.complete(Unit)
                }
            }
        }
        val states = mutableListOf<TaskServiceState>()
        // The list is locked because the late error is added from a GlobalScope thread while the
        // test thread reads it.
        task.execute { synchronized(states) { states += it } }

        // calcProgress(i, 4) for i = 0..3 must give 0, 25, 50 and 75, the percentage of steps done
        // before step i.
        assertEquals(listOf(0, 25, 50, 75), states.filterIsInstance<TaskServiceState.PROGRESS>().map { it.state.progress })
        // FINISHED is already last before release completes, so execute has returned before the
        // late error is sent.
        assertSame(TaskServiceState.FINISHED, states.last())
        release.complete(Unit)
        // The wait is bounded so that a lost late error fails the test after 5 s instead of
        // hanging it.
        withTimeout(5_000) { lateErrorSent.await() }
        val late = synchronized(states) { states.last() } as TaskServiceState.ERROR
        assertEquals(500, late.code)
        // Custom attributes set on the error reach the receiver unchanged.
        assertEquals(7, late.customAttributes["questIdToSynchronize"])

        val failing = object : BackgroundTask("sync", false, true, false) {
            override suspend fun doExecute(
                receiver: (TaskState) -> Unit,
                errorReceiver: (TaskServiceState.ERROR) -> Unit,
            ) = throw IllegalArgumentException("down")
        }
        val failingStates = mutableListOf<TaskServiceState>()
        failing.execute { failingStates += it }
        // The thrown exception comes first, with the original exception as the failure's
        // throwable.
        val error = failingStates.first() as TaskServiceState.ERROR
        assertTrue(error.failure.throwable is IllegalArgumentException)
        assertSame(TaskServiceState.FINISHED, failingStates.last())
    }
}
