package app.live

/**
 * MessageListener 接口
 * 定义用于处理公告/消息推送的回调接口。
 */
interface MessageListener {

    /**
     * 当有新的公告或消息到达时触发此回调方法。
     *
     * @param announcement 公告或消息内容
     */
    fun onNotice(announcement: String)

}
