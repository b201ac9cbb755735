package app.live

/**
 * PlaybackListener 接口用于处理播放事件的回调。
 * 实现该接口的类可以监听播放的开始和停止事件。
 */
interface PlaybackListener {
    /**
     * 当开始播放时调用。
     */
    fun onPlay()

    /**
     * 当停止播放时调用。
     */
    fun onStop()

}
