/*
 * Counts happy sessions per key in private preferences. Each applicationStarted waits the
 * configured duration and then adds one, and a review is due once the count reaches the configured
 * number. A wait that is cancelled adds nothing.
 */
package pl.norririo.library.appReviewLibrary

import android.content.Context
import kotlinx.coroutines.delay
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig

class AppReview(context: Context, private val key: String, private val config: HappySessionConfig) {

    private val preferences = context.getSharedPreferences("app_review", Context.MODE_PRIVATE)

    val happySessions: Int
        get() = preferences.getInt(key, 0)

    val isReviewDue: Boolean
        get() = happySessions >= config.count

    suspend fun applicationStarted() {
        delay(config.duration)
        preferences.edit().putInt(key, happySessions + 1).apply()
    }
}
