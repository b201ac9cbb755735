/*
 * Where a live stream was opened from, stored as an explicit integer key and decoded back from
 * one.
 */
package com.fenvanor.common.bean

import androidx.annotation.Keep

@Keep
enum class LiveSource(val keyVal:Int) {
    PRELOAD(0),
    LIVE_LIST(1),
    SHARE(2),
    USER_DETAIL(3),
    CHAT(4),
    LIST_SLIDE(5);

    companion object{
        @JvmStatic
        fun generateLiveSource(source:Int):LiveSource{
            // PRELOAD has no branch of its own: key 0 and any unknown value both reach the else
            // branch.
            return when(source){
                LIVE_LIST.keyVal -> LIVE_LIST
                SHARE.keyVal -> SHARE
                USER_DETAIL.keyVal -> USER_DETAIL
                CHAT.keyVal -> CHAT
                LIST_SLIDE.keyVal -> LIST_SLIDE
                else -> PRELOAD
            }
        }
    }
}
