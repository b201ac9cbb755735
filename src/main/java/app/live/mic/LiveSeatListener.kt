/*
 * Callbacks for room and seat events: a room closing or being left, seats being occupied, released
 * or changing state, and per-user device and stream status. All methods default to empty bodies.
 * roomId is nullable only in the device and stream callbacks, so those implementations must cope
 * with a null room.
 */
package app.live.mic

import com.fenvanor.common.bean.DeviceStatus
import com.fenvanor.common.bean.LiveRoomSeat

interface LiveSeatListener {
    /**
     * 房间被关闭
     *
     * @param roomId 房间ID
     */
    fun onRoomClosed(roomId: String) {}

    /**
     * 已退出房间
     * @param roomId 房间ID
     */
    fun onRoomLeft(roomId: String) {}

    /**
     * @description 占用麦位通知
     * @param roomId 房间ID
     * @param seatSelf 被占用麦位的数据
     */
    fun onSeatOccupied(roomId: String, seatSelf: LiveRoomSeat) {}


    /**
     * 释放麦位通知
     * @param roomId 房间ID
     * @param seatSelf 被释放的麦位信息
     */
    fun onSeatReleased(roomId: String, seatSelf: LiveRoomSeat) {}

    /**
     * @param roomId 房间ID
     * @param deviceStatus 设备状态
     */
    fun onDeviceStatusChanged(roomId: String?, userId: String, deviceStatus: DeviceStatus) {}

    /**
     * @description 通知自己麦位状态
     * @param isMe 被操作的麦位是否为自己
     * @param seatSelf 麦位信息
     * @param roomId 房间ID
     */
    fun onSeatStateChanged(roomId: String, seatSelf: LiveRoomSeat, isMe: Boolean) {}

    /**
     * @param roomId 房间ID
     */
    fun onStreamStatusChanged(roomId: String?, userId: String, deviceStatus: DeviceStatus) {}
}
