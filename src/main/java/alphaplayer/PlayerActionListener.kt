/*
 * What a gift effect's alpha-video player reports: it started, it ended, and the size of the
 * video with the scale mode used.
 */
package alphaplayer

import com.ss.ugc.android.alpha_player.model.ScaleType

interface PlayerActionListener {
    fun onStart()
    fun onEnd()
    fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType)
}
