/*
 * Each create call returns whatever the supplied lambda builds at that moment.
 */
package pl.norririo.library.appReviewLibrary

class AppReviewFactory(private val factory: () -> AppReview) {
    fun create(): AppReview = factory()
}
