/*
 * A sign-up screen that reads four text fields when the button is clicked and passes them to a
 * view model shared across the sign-up navigation graph. It then redraws the progress bar, the
 * error text and navigation from each view state it observes. Both the observer and the click
 * handler are set in onViewStateRestored, which runs once the view exists, and renderView receives
 * each state the view model emits.
 */
package pl.dormeren.amistad.appQuest.signUp.view

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.dormeren.coretreespotbridge.extensions.KoinViewModelFactory
import pl.dormeren.amistad.appQuest.R
import pl.dormeren.amistad.appQuest.signUp.viewData.SignUpViewState

class SignUpFragment : Fragment(R.layout.fragment_sign_up) {

    // View model is scoped to the sign-up navigation graph
    private val viewModel: SignUpViewModel by createViewModelLazy(
            SignUpViewModel::class,
            { findNavController().getViewModelStoreOwner(R.id.feature_sign_up).viewModelStore },
            { KoinViewModelFactory(null, null) }
    )

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The observer is tied to viewLifecycleOwner, so it stops when this view is destroyed and
        // is registered again when the view is recreated.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)

        // The field values are read at the moment of the click, so they reflect whatever the user
        // has typed by then.
        requireView().findViewById<MaterialButton>(R.id.sign_up).onClick {
            viewModel.signUp(
                    userNamePhrase = "${requireView().findViewById<TextInputEditText>(R.id.login).text}",
                    password = "${requireView().findViewById<TextInputEditText>(R.id.password).text}",
                    confirmPassword = "${requireView().findViewById<TextInputEditText>(R.id.confirm_password).text}",
                    emailAddress = "${requireView().findViewById<TextInputEditText>(R.id.email_address).text}"
            )
        }
    }

    fun renderView(viewState: SignUpViewState) {
        if (viewState.isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progress).showView()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        }

        if (viewState.showError) {
            requireView().findViewById<TextView>(R.id.errors).showView()

            // Each error is followed by a newline, so ["A","B"] shows as "A\nB\n", and an empty
            // list falls back to the generic error string.
            val errors = if (viewState.errors.isNotEmpty()) {
                buildString {
                    for (error: String in viewState.errors) {
                        append("${error}\n")
                    }
                }
            } else getString(R.string.error_occurred)

            requireView().findViewById<TextView>(R.id.errors).text = errors
        } else {
            requireView().findViewById<TextView>(R.id.errors).hideView()
        }

        // On success the screen leaves by popping the back stack instead of navigating to a new
        // destination.
        if (viewState.isSignUpSuccessful) {
            findNavController().popBackStack()
        }
    }
}
