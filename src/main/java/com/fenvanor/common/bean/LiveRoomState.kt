/*
 * Live room connection states with explicit integer keys and a lookup back from an int, plus a
 * nested enum for how a room was left.
 */
package com.fenvanor.common.bean

import androidx.annotation.Keep

@Keep
enum class LiveRoomState(private val key:Int) {
    IDLE(0),FAIL(1),JOINING(2),JOINED(3),END(4),BAD(5);
    companion object{
        @JvmStatic
        fun getLiveRoomState(key:Int):LiveRoomState{
            // Unknown keys fall back to IDLE, the same result as key 0, so callers cannot tell the
            // two apart.
            return when(key){
                IDLE.key ->IDLE
                JOINING.key -> JOINING
                JOINED.key -> JOINED
                END.key -> END
                FAIL.key -> FAIL
                BAD.key -> BAD
                else -> IDLE
            }
        }
    }

    @Keep
    enum class LeaveState{
        LEAVE,DESTROY
    }

    /**
     * Exposes the private key, which is the value getLiveRoomState accepts in reverse.
     */
    val value: Int
        get() = key
}
