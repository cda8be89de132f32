package pl.norririo.library.appReviewLibrary.initialization

import kotlin.time.Duration

/** A session lasting at least [duration] is happy; after [count] of them a review is due. */
data class HappySessionConfig(val count: Int, val duration: Duration)
