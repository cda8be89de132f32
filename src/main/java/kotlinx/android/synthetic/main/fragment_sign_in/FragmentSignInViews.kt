package kotlinx.android.synthetic.main.fragment_sign_in

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.dormeren.amistad.appQuest.R

// In place of the Kotlin Android Extensions plugin: the views of layout fragment_sign_in that
// SignInFragment reads, looked up in the fragment's view at each use.

val Fragment.sign_in: View get() = requireView().findViewById(R.id.sign_in)

val Fragment.create_account: View get() = requireView().findViewById(R.id.create_account)

val Fragment.login: EditText get() = requireView().findViewById(R.id.login)

val Fragment.password: EditText get() = requireView().findViewById(R.id.password)

val Fragment.progress: View get() = requireView().findViewById(R.id.progress)

val Fragment.errors: TextView get() = requireView().findViewById(R.id.errors)
