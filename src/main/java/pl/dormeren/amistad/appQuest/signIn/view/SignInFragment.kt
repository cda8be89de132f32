/*
 * Shows the sign-in form, sends the typed login and password to the view model and redraws the
 * screen from each non-null view state it emits. The observer and click handlers are set up after
 * the view's saved state is restored. The observer is bound to the view lifecycle, so a recreated
 * view subscribes again and gets the latest state.
 */
package pl.dormeren.amistad.appQuest.signIn.view

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_sign_in.*
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.navGraphViewModel
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.signIn.viewData.SignInViewState

class SignInFragment : Fragment(R.layout.fragment_sign_in) {

  private val viewModel: SignInViewModel by navGraphViewModel(R.id.feature_sign_in)

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)

    sign_in.onClick { viewModel.signIn(login.text.toString(), password.text.toString()) }
    create_account.onClick { findNavController().navigate(R.id.action_signInFragment_to_feature_sign_up) }
  }

  @VisibleForTesting
  fun renderView(viewState: SignInViewState) {
    if (viewState.isLoading) progress.showView() else progress.hideView()

    if (viewState.showError) {
      errors.showView()
      // Each error gets its own trailing newline, so ["a", "b"] becomes "a\nb\n"; an empty list
      // falls back to the generic error_occurred string.
      errors.text = if (viewState.errors.isNotEmpty()) viewState.errors.joinToString(separator = "") { "$it\n" }
      else getString(R.string.error_occurred)
    } else errors.hideView()

    // A successful state pops this screen off the back stack, returning to the screen that opened
    // it.
    if (viewState.isSignInSuccessful) findNavController().popBackStack()
  }
}
