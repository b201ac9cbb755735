/*
 * The host's start of a live in the room: a three-second countdown over the room, after which the
 * page is told the preview finished and loads the room.
 */
package com.fenvanor.live.ui.module

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.live.mic.LiveRoomEventListener
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.lifecycle.LifecycleImpl

class RoomLivePreviewModule(
    lifecycleOwner: LifecycleOwner, private val roomData: LiveRoomData, private val context: Context,
    views: ViewStub, private val moduleCallback: LiveRoomEventListener
) : LifecycleImpl(lifecycleOwner) {

    private val countView = views.inflate() as TextView
    private var count = 3

    private val tick = object : Runnable {
        override fun run() {
            if (isDestroyed) return
            if (count > 0) {
                countView.text = count.toString()
                count--
                countView.postDelayed(this, 1000)
            } else {
                countView.visibility = View.GONE
                moduleCallback.onPreviewFinished()
            }
        }
    }

    init {
        tick.run()
    }

    override fun onDestroy() {
        super.onDestroy()
        countView.removeCallbacks(tick)
    }
}
