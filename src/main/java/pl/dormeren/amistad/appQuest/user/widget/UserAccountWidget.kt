/*
 * Drives the account panel from UserAccountWidgetModel. startListening observes the model's view
 * state, starts the model and wires the clicks. Logout goes to the model's signOut, sign-in and
 * sign-up go to the UserAccountActionListener, and the profile entries run a callback from the
 * caller. Each UserAccountViewState goes through renderViewState, which shows exactly one of four
 * views: the progress bar, the error text, the not-logged layout or the profile layout. In the
 * profile case it also fills the level text from UserLevel.
 */
package pl.dormeren.amistad.appQuest.user.widget

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.user.UserLevel
import pl.dormeren.amistad.appQuest.view.QuestHomeProgressView

/**
 * Holds no UI state of its own. Every view is looked up with findViewById on userAccountView, so
 * all ids used here must exist under it, the nested ones under not_logged_layout or
 * user_profile_layout.
 */
class UserAccountWidget(
    private val userAccountView: View,
    private val widgetModel: pl.dormeren.amistad.appQuest.user.widget.UserAccountWidgetModel,
    private val userAccountActionListener: UserAccountActionListener
) {

    fun startListening(lifecycleOwner: LifecycleOwner, onUserProfileClick: () -> Unit) {
        // The observer is attached before start() is called and is tied to lifecycleOwner.
        widgetModel.viewStateData.observeSkipNull(lifecycleOwner, ::renderViewState)
        widgetModel.start()

        // The logout label and the logout icon inside the profile layout share one action. Signing
        // out goes to the model, not to the listener.
        compoundClick(
            userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.logout),
            userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<ImageView>(R.id.logout_ic),
            action = {
                widgetModel.signOut()
            })

        userAccountView.findViewById<View>(R.id.not_logged_layout).findViewById<MaterialButton>(R.id.sign_in)
            .onClick {
                userAccountActionListener.onSignInClicked()
            }

        userAccountView.findViewById<View>(R.id.not_logged_layout).findViewById<TextView>(R.id.sign_up)
            .onClick {
                userAccountActionListener.onSignUpClicked()
            }

        // my_profile and profile_icon are looked up on the root view, not inside
        // user_profile_layout, and both run the callback passed to startListening.
        compoundClick(
            userAccountView.findViewById<TextView>(R.id.my_profile),
            userAccountView.findViewById<ImageView>(R.id.profile_icon),
            action = {
                onUserProfileClick.invoke()
            })
    }

    private fun renderViewState(userAccountViewState: pl.dormeren.amistad.appQuest.user.widget.UserAccountViewState) {
        // Flags are checked in priority order: loading beats error, and error beats success. For
        // example, the state from Loading has isLoading true, so only the progress bar shows. A
        // default UserAccountViewState has every flag false, matches no branch and leaves the
        // views as they were.
        if (userAccountViewState.isLoading) showLoading()
        else if (userAccountViewState.showError) showError()
        else if (userAccountViewState.showSuccess) showSuccess(
            userAccountViewState.isSignedIn,
            userAccountViewState.userLevel
        )
    }

    private fun showLoading() {
        userAccountView.findViewById<ProgressBar>(R.id.user_account_progress).showView()
        userAccountView.findViewById<TextView>(R.id.error_text).hideView()
        userAccountView.findViewById<View>(R.id.not_logged_layout).hideView()
        userAccountView.findViewById<View>(R.id.user_profile_layout).hideView()
    }

    private fun showSuccess(signedIn: Boolean, userLevel: UserLevel?) {
        userAccountView.findViewById<ProgressBar>(R.id.user_account_progress).hideView()
        userAccountView.findViewById<TextView>(R.id.error_text).hideView()
        // In states built by UserAccountViewResult.SignedIn, userLevel is non-null; NotSignedIn
        // clears it.
        if (signedIn) {
            userAccountView.findViewById<View>(R.id.user_profile_layout).showView()
            userAccountView.findViewById<View>(R.id.not_logged_layout).hideView()
            userAccountView.findViewById<QuestHomeProgressView>(R.id.quest_progress_view).bind(userLevel)
            // A null userLevel matches no branch, so next_level_text keeps its previous visibility
            // and text.
            when (userLevel) {
                UserLevel.NoLevel ->
                    userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text)
                        .hideView()
                is UserLevel.Level -> {
                    userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text)
                        .showView()
                    // The count picks the plural form and is also the first format argument, with
                    // the next level's name as the second. For example, 1 and 5 points may select
                    // different strings under the locale's plural rules.
                    val missingPointsToNextLevel = userLevel.currentLevelProgress.missingPointsToNextLevel
                    userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text).text =
                        Html.fromHtml(
                            userAccountView.context.resources.getQuantityString(
                                R.plurals.msg_missing_points,
                                missingPointsToNextLevel,
                                missingPointsToNextLevel.toString(),
                                userLevel.nextLevelName
                            )
                        )
                }
                is UserLevel.MaxLevel -> {
                    userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text)
                        .showView()
                    userAccountView.findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text)
                        .setText(R.string.msg_max_level)
                }
            }

        } else {
            userAccountView.findViewById<View>(R.id.user_profile_layout).hideView()
            userAccountView.findViewById<View>(R.id.not_logged_layout).showView()
        }
    }

    private fun showError() {
        userAccountView.findViewById<ProgressBar>(R.id.user_account_progress).hideView()
        userAccountView.findViewById<TextView>(R.id.error_text).showView()
        userAccountView.findViewById<View>(R.id.not_logged_layout).hideView()
        userAccountView.findViewById<View>(R.id.user_profile_layout).hideView()
    }
}
