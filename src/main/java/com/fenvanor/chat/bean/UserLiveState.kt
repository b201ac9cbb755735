/*
 * Whether a user is live now (status 1) and the channel of the room, as /im/live/userLive
 * answers it.
 */
package com.fenvanor.chat.bean

class UserLiveState {
    var status: Int = 0
    var channelName: String? = null
}
