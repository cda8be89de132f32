package pl.norririo.library.mvvm.architecture.liveData.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

/** Observes a screen's state for the owner's lifecycle, skipping null states. */
fun <S> LiveData<S>.observeStateSkipNull(owner: LifecycleOwner, observer: (S) -> Unit) =
    observeSkipNull(owner, observer)
