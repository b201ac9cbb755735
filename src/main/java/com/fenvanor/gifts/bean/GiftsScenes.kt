/*
 * Where a gift is sent from; the backend gets the value with each gift.
 */
package com.fenvanor.gifts.bean

enum class GiftsScenes(val value: Int) {
    CHAT(1),
    CHAT_TEAM(2),
    VIDEO_CALL(3),
    LIVE(4)
}
