/*
 * Asked to join a room's chat again after the join failed (the chat view's retry).
 */
package app.live

interface ChatRoomRetryListener {
    fun retryJoinChatRoom()
}
