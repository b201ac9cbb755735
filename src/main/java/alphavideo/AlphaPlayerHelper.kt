/*
 * Plays MP4 gift effects with the alpha-video player: createController puts a player in the
 * container (its view fills it) and forwards the player's reports to the listener; play starts a
 * file.
 */
package alphavideo

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import alphaplayer.PlayerActionListener
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.ScaleType

object AlphaPlayerHelper {

    fun createController(container: FrameLayout, owner: LifecycleOwner, listener: PlayerActionListener): PlayerController {
        val view = View(container.context)
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val controller = PlayerController(view)
        controller.setPlayerAction(object : PlayerController.ActionListener {
            override fun onStart() = listener.onStart()
            override fun onEnd() = listener.onEnd()
            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType) =
                listener.onVideoSizeChanged(videoWidth, videoHeight, scaleType)
        })
        controller.attachAlphaView(container)
        return controller
    }

    fun play(controller: PlayerController, url: String) = controller.startPlay(url)
}
