/*
 * Observes state LiveData, ignoring null values, through the null-skipping observer.
 */
package pl.norririo.library.mvvm.architecture.liveData.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

fun <S> LiveData<S>.observeStateSkipNull(owner: LifecycleOwner, observer: (S) -> Unit) =
    observeSkipNull(owner, observer)
