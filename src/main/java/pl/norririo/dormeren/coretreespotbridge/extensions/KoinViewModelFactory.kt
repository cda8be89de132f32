/*
 * Lets ViewModelProvider create view models through Koin: each create call resolves the requested
 * class from the global Koin container with the stored qualifier and parameters, so Koin must
 * already be started.
 */
package pl.norririo.dormeren.coretreespotbridge.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinViewModelFactory(
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GlobalContext.get().get(modelClass.kotlin, qualifier, parameters)
}
