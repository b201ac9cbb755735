/*
 * Callback contract for seat events, each keyed by user id; onSeatStateChanged also carries an
 * enabled flag and a seat index.
 */
package com.fenvanor.call.business.chatroom

interface RoomSeatListener {
    fun onSeatOccupied(userId: String)
    fun onSeatReleased(userId: String)
    fun onSeatLocked(userId: String)
    fun onSeatStateChanged(userId: String, enabled: Boolean, seatIndex: Int)
}
