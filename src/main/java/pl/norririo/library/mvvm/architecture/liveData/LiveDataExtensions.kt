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

/** Observes for the owner's lifecycle; null values are never delivered. */
fun <T> LiveData<T>.observeSkipNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { value -> value?.let(observer) }

/** Delivers each event once, to the first observer that sees it. */
fun <T> LiveData<ViewEvent<T>>.observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { event -> event?.consume()?.let(observer) }

/** Starts from seed and folds each value of comingLiveData into the last state. */
fun <S, R> MediatorLiveData<S>.scanMap(seed: S, comingLiveData: LiveData<R>, mapBlock: (S, R) -> S) {
    value = seed
    addSource(comingLiveData) { coming -> value = mapBlock(value ?: seed, coming) }
}

/** A copy that emits a value only once no newer one arrived within duration. */
fun <T> LiveData<T>.debounce(scope: CoroutineScope, duration: Duration): LiveData<T> {
    val debounced = MediatorLiveData<T>()
    var pending: Job? = null
    debounced.addSource(this) { value ->
        pending?.cancel()
        pending = scope.launch(Dispatchers.Main) {
            delay(duration)
            debounced.value = value
        }
    }
    return debounced
}

/** Sets the value on the main thread, or posts it from any other thread. */
fun <T> MutableLiveData<T>.changeValue(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

/** Sets the value on the main thread and returns once it is set, so no value is merged away as with postValue. */
suspend fun <T> MutableLiveData<T>.suspendSet(value: T) = withContext(Dispatchers.Main) {
    this@suspendSet.value = value
}
