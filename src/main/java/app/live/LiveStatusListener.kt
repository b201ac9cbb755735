package app.live

/**
 * LiveStatusListener 是一个监听直播状态变化的接口。
 *
 * 该接口定义了直播生命周期中各个事件的回调方法，除 [onStart] 外均提供空的默认实现。
 */
interface LiveStatusListener {
    /**
     * 当直播开始时触发。
     */
    fun onStart()

    /**
     * 当直播结束时触发。
     */
    fun onEnd() {}

    /**
     * 定时回调。
     */
    fun onTick() {}

    /**
     * 当暂停时触发。
     */
    fun onPause() {}

    /**
     * 当关闭时触发。
     */
    fun onClose() {}

    /**
     * 当显示时触发。
     */
    fun onShow() {}

    /**
     * 当隐藏时触发。
     */
    fun onHide() {}

    /**
     * 当销毁时触发 。
     */
    fun onDestroy() {}

}
