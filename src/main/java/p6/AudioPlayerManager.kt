/*
 * Plays one voice message at a time for the chat screens; stopAudio ends what is playing (a
 * screen calls it when it pauses).
 */
package p6

import android.content.Context
import android.media.MediaPlayer

class AudioPlayerManager private constructor(private val context: Context) {
    private var player: MediaPlayer? = null
    var playingPath: String? = null
        private set

    /** Plays the file or URL; a second call stops the first. */
    fun play(path: String, onEnd: (() -> Unit)? = null) {
        stopAudio()
        val p = MediaPlayer()
        try {
            p.setDataSource(path)
            p.setOnCompletionListener { stopAudio(); onEnd?.invoke() }
            p.prepare()
            p.start()
            player = p
            playingPath = path
        } catch (e: Exception) {
            p.release()
        }
    }

    fun isPlaying(): Boolean = player != null

    fun stopAudio() {
        player?.let { try { it.stop() } catch (e: Exception) {}; it.release() }
        player = null
        playingPath = null
    }

    companion object {
        @Volatile private var instance: AudioPlayerManager? = null

        @JvmStatic
        fun get(context: Context): AudioPlayerManager =
            instance ?: synchronized(this) { instance ?: AudioPlayerManager(context.applicationContext).also { instance = it } }
    }
}
