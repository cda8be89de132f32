/*
 * Shows a user profile screen that is driven by a view model shared with the host activity. When
 * the view state is restored, the fragment subscribes to view-state updates, starts a load, and
 * wires clicks for the levels screen, sign-out and retry. Each incoming state picks one of three
 * render paths. Each path toggles the same four views: the progress bar, error mask, info text and
 * retry button. The success path also fills the profile fields from the loaded data.
 */
package pl.dormeren.amistad.appQuest.userProfile.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.userProfile.viewData.UserProfileData
import pl.dormeren.amistad.appQuest.userProfile.viewData.UserProfileViewState
import pl.dormeren.amistad.appQuest.view.QuestProfileProgressView

class UserProfileFragment : Fragment(R.layout.fragment_user_profile) {

    /**
     * The owner lambda gives the activity as both store owner and saved-state owner, so fragments
     * hosted by that activity resolve this view model against the same activity scope.
     */
    private val viewModel by sharedViewModel<UserProfileViewModel>(owner = {
        ViewModelOwner.from(requireActivity(), requireActivity())
    })


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Updates are tied to viewLifecycleOwner, so they stop when the fragment's view is
        // destroyed, even if the fragment itself lives on.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)

        // This runs on every view-state restore, so coming back to this screen starts a new load
        // each time.
        viewModel.load()

        // The label and its arrow share one click handler, so tapping either navigates to the
        // levels feature.
        arrayOf<View>(
            requireView().findViewById<TextView>(R.id.all_levels),
            requireView().findViewById<ImageView>(R.id.all_levels_arrow)
        ).compoundClick {
            findNavController().navigate(R.id.action_userProfileFragment_to_feature_levels)
        }

        requireView().findViewById<TextView>(R.id.logout).onClick {
            viewModel.signOut()
            // Finishing the activity closes the whole host activity after sign-out, not only this
            // fragment; the safe call skips this when the fragment is detached.
            activity?.finish()
        }

        requireView().findViewById<MaterialButton>(R.id.try_again).onClick { viewModel.load() }
    }

    /**
     * The flags are checked in order: loading, then error, then success. If several are set, the
     * first one wins. If none is set, or success arrives with null data, the views keep their
     * previous state.
     */
    private fun renderView(result: UserProfileViewState) {
        if (result.showLoading) {
            showLoading()

        } else if (result.showError) {
            showError()

        } else if(result.showSuccess) {
            result.userProfileData?.let { showSuccess(it) }
        }
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress).showView()
        requireView().findViewById<View>(R.id.error_mask).hideView()
        requireView().findViewById<TextView>(R.id.info_text).hideView()
        requireView().findViewById<MaterialButton>(R.id.try_again).hideView()
    }

    private fun showError() {
        requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        requireView().findViewById<View>(R.id.error_mask).showView()
        requireView().findViewById<TextView>(R.id.info_text).showView()
        requireView().findViewById<MaterialButton>(R.id.try_again).showView()
    }

    private fun showSuccess(userProfileData: UserProfileData) {
        requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        requireView().findViewById<View>(R.id.error_mask).hideView()
        requireView().findViewById<TextView>(R.id.info_text).hideView()
        requireView().findViewById<MaterialButton>(R.id.try_again).hideView()

        requireView().findViewById<QuestProfileProgressView>(R.id.quest_progress_view).bind(userProfileData.userLevel)
        // An empty name makes firstOrNull return null, and the text becomes "null".
        requireView().findViewById<TextView>(R.id.circle_letter).text =
            userProfileData.userName.firstOrNull().toString()
        requireView().findViewById<TextView>(R.id.user_name).text = userProfileData.userName
        requireView().findViewById<TextView>(R.id.user_points).text =
            userProfileData.totalScore.toString()
        requireView().findViewById<TextView>(R.id.place_in_ranking).text =
            userProfileData.positionInRanking?.toString() ?: "-"
        requireView().findViewById<TextView>(R.id.finished_games).text =
            userProfileData.finishedGames.toString()
        requireView().findViewById<TextView>(R.id.total_time).text = userProfileData.totalGameTime.toStringColon()
        requireView().findViewById<TextView>(R.id.solved_tasks).text =
            userProfileData.solvedTasks.toString()
        requireView().findViewById<TextView>(R.id.used_hints).text =
            userProfileData.helpUsed.toString()
        requireView().findViewById<TextView>(R.id.discovered_passwords).text =
            userProfileData.filledPassword.toString()
    }

}
