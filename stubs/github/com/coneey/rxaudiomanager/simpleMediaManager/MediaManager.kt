// Stand-in for rxaudiomanager (coneey RxAudioController) : MediaManager, one track played by a MediaPlayer.
package github.com.coneey.rxaudiomanager.simpleMediaManager

import io.reactivex.Observable

interface MediaManager {
    /** The player's state; a new subscriber gets the current one first. */
    val state: Observable<MediaState>

    // Both loads play the track once it is prepared; the file path is relative to the app's files folder.
    fun loadInternalFileMusic(filePath: String)
    fun loadStreamMusic(url: String)
    fun pause()
    fun resume() // a paused track goes on, a finished one plays again
    fun finish() // releases the player; later calls do nothing

    enum class MediaState { IDLE, LOADING, PLAYING, PAUSED, COMPLETED, ERROR }
}
