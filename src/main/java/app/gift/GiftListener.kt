/*
 * Contract for handing received gift messages to a listener and switching its muted state.
 */
package app.gift

import com.fenvanor.common.bean.GiftBean

/**
 * 礼物监听器接口
 *
 * 定义礼物消息接收和处理的回调方法。
 */
interface GiftListener {

    /**
     * 处理接收到的礼物消息
     *
     * @param msg 礼物消息对象
     */
    fun onGiftReceived(msg: GiftBean)
    fun setMuted( locked: Boolean)

}
