/*
 * Tests LiveData and block helpers on Robolectric's main thread. scanMap folds results into a
 * state, observeSkipNull drops nulls, executeOnce runs each key once, and debounce passes on only
 * the last of quick values, with time moved forward through the paused main looper.
 */
package pl.norririo.library.mvvm.architecture

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.debounce
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import java.time.Duration
import kotlin.time.Duration.Companion.milliseconds

@RunWith(RobolectricTestRunner::class)
class MvvmHelpersTest {

    /**
     * A lifecycle that is already RESUMED, so observers added with it are active and receive
     * values at once.
     */
    private class Owner : LifecycleOwner {
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun resultsFoldIntoStatesAndNullsAreSkipped() {
        val results = MutableLiveData<Int>()
        val states = MediatorLiveData<List<Int>>()
        // Each new result is appended to the last state, starting from the empty list: 1 gives
        // [1], then 2 gives [1, 2].
        states.scanMap(emptyList(), results) { last, result -> last + result }
        val seen = mutableListOf<List<Int>>()
        // The first entry seen is the empty start value, delivered as soon as the observer is
        // added.
        states.observeSkipNull(Owner()) { seen += it }

        results.value = 1
        results.value = 2
        assertEquals(listOf(emptyList(), listOf(1), listOf(1, 2)), seen)

        // A null state is not passed to the observer, so the count stays at 3.
        states.value = null
        assertEquals(3, seen.size)
    }

    @Test
    fun executeOnceRunsEachKeyOnlyOnce() {
        val block = LoggingFunctionBlock()
        val runs = mutableListOf<String>()
        repeat(3) {
            // Later calls with a key that has already run are skipped, so three rounds record each
            // key once.
            block.executeOnce("load") { runs += "load" }
            block.executeOnce("start") { runs += "start" }
        }
        assertEquals(listOf("load", "start"), runs)
    }

    @Test
    fun debounceDeliversOnlyTheLastOfQuickValues() {
        val source = MutableLiveData<Int>()
        val seen = mutableListOf<Int>()
        // Dispatchers.Main runs on the main looper, which Robolectric keeps paused until idleFor
        // moves its clock.
        source.debounce(CoroutineScope(Dispatchers.Main), 20.milliseconds).observeForever { seen += it }

        source.value = 1
        source.value = 2
        source.value = 3
        // 1, 2 and 3 arrive with no time between them. After 50 ms, more than the 20 ms window,
        // only 3 is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(listOf(3), seen)

        // A value set after the quiet period starts its own window and is delivered on its own.
        source.value = 4
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(listOf(3, 4), seen)
    }
}
