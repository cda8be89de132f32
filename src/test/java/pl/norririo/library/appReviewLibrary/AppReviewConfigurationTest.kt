/*
 * Checks that the review helper counts a session as happy only when applicationStarted runs for
 * its full configured time, and that it marks a review due once the configured number of happy
 * sessions is reached.
 */
package pl.norririo.library.appReviewLibrary

import android.app.Application
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppReviewConfigurationTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun countsSessionsThatLastLongEnough() = runBlocking {
        // The factory is created with Koin running on the Robolectric application. stopKoin comes
        // first because startKoin fails when a Koin is already started.
        stopKoin()
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
        val review = AppReviewConfiguration("https://review.example/", "app", "1.0", false)
            .initializeFactory(HappySessionConfig(2, 100.milliseconds))
            .create()

        // A session ended before the configured time is not happy.
        withTimeoutOrNull(10) { review.applicationStarted() }
        // withTimeoutOrNull cancels applicationStarted after 10 ms, short of the 100 ms that
        // HappySessionConfig asks for, so nothing is counted.
        assertEquals(0, review.happySessions)

        // Each call that runs to completion adds one happy session. With 2 required, the first
        // leaves the review not due and the second makes it due.
        review.applicationStarted()
        assertFalse(review.isReviewDue)
        review.applicationStarted()
        assertEquals(2, review.happySessions)
        assertTrue(review.isReviewDue)

        // The count lives on the device: a new review of the same app version sees it.
        val next = AppReviewConfiguration("https://review.example/", "app", "1.0", false)
            .initializeFactory(HappySessionConfig(2, 100.milliseconds)).create()
        assertEquals(2, next.happySessions)
    }
}
