/*
 * The number of sessions needed for a review and the wait before a session counts.
 */
package pl.norririo.library.appReviewLibrary.initialization

import kotlin.time.Duration

data class HappySessionConfig(val count: Int, val duration: Duration)
