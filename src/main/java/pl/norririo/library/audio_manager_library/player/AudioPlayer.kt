/*
 * Play/pause image button driven by a SimpleMediaManager's state stream. prepare subscribes to the
 * stream, and each state updates both the icon and the stored state that a click uses to pause,
 * resume or load. Loading runs the function given to loadOnStart only when the state is IDLE or
 * ERROR, and a click before prepare does nothing.
 */
package pl.norririo.library.audio_manager_library.player

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import github.com.coneey.rxaudiomanager.simpleMediaManager.MediaManager.MediaState
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager
import io.reactivex.disposables.Disposable

class AudioPlayer(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs) {

    private var mediaManager: SimpleMediaManager? = null
    private var loader: ((SimpleMediaManager) -> Unit)? = null
    private var state = MediaState.IDLE
    private var subscription: Disposable? = null

    init {
        setImageResource(android.R.drawable.ic_media_play)
        setOnClickListener { toggle() }
    }

    fun prepare(mediaManager: SimpleMediaManager) {
        this.mediaManager = mediaManager
        // Disposes the previous subscription, so a second prepare does not leave two streams
        // updating this button.
        subscription?.dispose()
        subscription = mediaManager.state.subscribe { state ->
            this.state = state
            val playing = state == MediaState.PLAYING || state == MediaState.LOADING
            setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        }
    }

    fun loadOnStart(loader: (SimpleMediaManager) -> Unit) {
        this.loader = loader
    }

    private fun toggle() {
        val manager = mediaManager ?: return
        when (state) {
            MediaState.PLAYING, MediaState.LOADING -> manager.pause()
            MediaState.PAUSED, MediaState.COMPLETED -> manager.resume()
            MediaState.IDLE, MediaState.ERROR -> loader?.invoke(manager)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops state updates. They do not resume on reattach until prepare is called again.
        subscription?.dispose()
    }
}
