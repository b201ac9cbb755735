package app.live

import com.fenvanor.live.bean.LiveHouseBean

/**
 * HouseListener 接口
 * 用于监听房间状态的变化事件。
 */
interface HouseListener {

    /**
     * 当房间加载完成时调用
     * @param house 房间信息
     */
    fun onHouseLoaded(house: LiveHouseBean)

    /**
     * 当房间为空时调用
     */
    fun onHouseEmpty()

    /**
     * 当房间信息需要刷新时调用
     */
    fun onHouseRefresh()

}
