package app.live

/**
 * RoomEventListener 接口定义了房间事件的监听契约。
 *
 * 该接口用于监听房间中的各种事件通知，包括：
 * - 消息到达事件
 * - 座位状态更新事件
 * - 房间信息刷新事件
 */
interface RoomEventListener {

    /**
     * 当收到新的房间消息时触发。
     *
     * @param notice 消息内容字符串。
     */
    fun onMessage(notice: String?)

    /**
     * 当房间座位状态发生变更时触发。
     *
     * @param seats 座位变更信息数组。
     */
    fun onSeatsUpdated(seats: IntArray)

    /**
     * 当房间信息刷新时触发。
     */
    fun onRefresh()

}
