/*
 * LiveData helpers: null-skipping and one-shot event observers, a running fold over a source, a
 * debounce, and setters that pick the main thread.
 */
package pl.norririo.library.mvvm.architecture.liveData

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration

fun <T> LiveData<T>.observeSkipNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { value -> value?.let(observer) }

fun <T> LiveData<ViewEvent<T>>.observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { event -> event?.consume()?.let(observer) }

fun <S, R> MediatorLiveData<S>.scanMap(seed: S, comingLiveData: LiveData<R>, mapBlock: (S, R) -> S) {
    value = seed
    // Folds each incoming value into the current one. With seed 0, a sum block and sources 2 then
    // 3, the value becomes 2, then 5.
    addSource(comingLiveData) { coming -> value = mapBlock(value ?: seed, coming) }
}

fun <T> LiveData<T>.debounce(scope: CoroutineScope, duration: Duration): LiveData<T> {
    val debounced = MediatorLiveData<T>()
    var pending: Job? = null
    // Each new value cancels the pending emit, so only the last value before a pause of at least
    // duration is published.
    debounced.addSource(this) { value ->
        pending?.cancel()
        // Pending values are dropped if the scope is cancelled.
        pending = scope.launch(Dispatchers.Main) {
            delay(duration)
            debounced.value = value
        }
    }
    return debounced
}

fun <T> MutableLiveData<T>.changeValue(value: T) {
    // Sets at once on the main thread; elsewhere postValue delivers later and may merge with other
    // posts.
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

suspend fun <T> MutableLiveData<T>.suspendSet(value: T) = withContext(Dispatchers.Main) {
    this@suspendSet.value = value
}
