// Stand-in for the in-app review service: it counts happy sessions on the device, in
// SharedPreferences, and sends nothing; the review server's url is kept but never called.
package pl.norririo.library.appReviewLibrary.initialization

import android.content.Context
import org.koin.core.context.GlobalContext
import pl.norririo.library.appReviewLibrary.AppReview
import pl.norririo.library.appReviewLibrary.AppReviewFactory

class AppReviewConfiguration(
    val url: String,
    val appId: String,
    val appVersion: String,
    val isDevelop: Boolean
) {

    fun initializeFactory(config: HappySessionConfig) = AppReviewFactory {
        AppReview(GlobalContext.get().get<Context>(), "$appId-$appVersion", config)
    }
}
