// Stand-in for rxaudiomanager (coneey RxAudioController) : MediaManagerFactory.
package github.com.coneey.rxaudiomanager

import android.content.Context
import android.media.MediaPlayer
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager

object MediaManagerFactory {
    fun getMediaManager(context: Context, player: MediaPlayer = MediaPlayer()) = SimpleMediaManager(context, player)
}
