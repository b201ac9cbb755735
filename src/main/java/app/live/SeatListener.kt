package app.live

/**
 * SeatListener 是用于监听和响应座位状态变化的接口。
 *
 * 该接口定义了一系列回调方法，用于处理与座位相关的各种状态更新和事件通知。
 */
interface SeatListener {

    /**
     * 设置麦克风是否开启。
     *
     * @param enable 是否开启
     */
    fun setMicEnabled(enable: Boolean)

    /**
     * 当开启MIC时触发。
     */
    fun onMicOpened()

    /**
     * 当关闭MIC时触发。
     */
    fun onMicClosed()

    /**
     * 设置当前说话状态。
     *
     * @param speaking 是否开启
     */
    fun setSpeaking(speaking: Boolean)

    /**
     * 设置当前锁定状态。
     *
     * @param locked 是否锁定
     */
    fun setLocked(locked: Boolean)

    /**
     * 当座位重置时触发。
     *
     */
    fun onReset()

}
