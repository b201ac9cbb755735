/*
 * A room listener that hears only that a live room ended; the pops tied to a room close on it.
 */
package listener

import app.live.mic.LiveRoomEventListener

abstract class LiveRoomEndListener : LiveRoomEventListener {
    abstract fun onRoomEnded(roomId: String)

    override fun onLiveRoomEnd(roomId: String) = onRoomEnded(roomId)
}
