/*
 * Seat roles for a live room, decoded from an integer by enum position.
 */
package com.fenvanor.common.bean

import androidx.annotation.Keep

@Keep
enum class LiveRoomSeatRole {
    BROADCAST, //广播
    AUDIENCE,  //观众
    ANCHOR;    //主播
    companion object{
        @JvmStatic
        fun getLiveRoomSeatRole(key:Int): LiveRoomSeatRole {
            // Matches ordinals, so 0 gives BROADCAST and 2 gives ANCHOR; any other value,
            // including 1, yields AUDIENCE.
            return when(key){
                BROADCAST.ordinal ->BROADCAST
                ANCHOR.ordinal->ANCHOR
                else -> AUDIENCE
            }
        }
    }
}
