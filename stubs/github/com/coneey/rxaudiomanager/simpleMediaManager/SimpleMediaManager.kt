// Stand-in for rxaudiomanager (coneey RxAudioController) : SimpleMediaManager on android.media.MediaPlayer.
package github.com.coneey.rxaudiomanager.simpleMediaManager

import android.content.Context
import android.media.MediaPlayer
import github.com.coneey.rxaudiomanager.simpleMediaManager.MediaManager.MediaState
import io.reactivex.subjects.BehaviorSubject
import java.io.File

class SimpleMediaManager(private val context: Context, private val player: MediaPlayer) : MediaManager {
    private val subject = BehaviorSubject.createDefault(MediaState.IDLE)
    override val state = subject.hide()
    private var released = false

    init {
        player.setOnPreparedListener {
            it.start()
            subject.onNext(MediaState.PLAYING)
        }
        player.setOnCompletionListener { subject.onNext(MediaState.COMPLETED) }
        player.setOnErrorListener { _, _, _ -> subject.onNext(MediaState.ERROR); true }
    }

    override fun loadInternalFileMusic(filePath: String) = load(File(context.filesDir, filePath).path)

    override fun loadStreamMusic(url: String) = load(url)

    private fun load(source: String) {
        if (released) return
        player.reset()
        subject.onNext(MediaState.LOADING)
        try {
            player.setDataSource(source)
            player.prepareAsync()
        } catch (e: Exception) { // a missing file or an unusable source
            subject.onNext(MediaState.ERROR)
        }
    }

    override fun pause() {
        if (!released && player.isPlaying) {
            player.pause()
            subject.onNext(MediaState.PAUSED)
        }
    }

    override fun resume() {
        if (!released && (subject.value == MediaState.PAUSED || subject.value == MediaState.COMPLETED)) {
            player.start()
            subject.onNext(MediaState.PLAYING)
        }
    }

    override fun finish() {
        if (released) return
        released = true
        player.release()
        subject.onComplete()
    }
}
