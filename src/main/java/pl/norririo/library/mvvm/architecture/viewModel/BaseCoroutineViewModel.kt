/*
 * ViewModel that is itself a coroutine scope, so coroutines launched in it are cancelled when the
 * view model is cleared.
 */
package pl.norririo.library.mvvm.architecture.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

abstract class BaseCoroutineViewModel : ViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext
}
