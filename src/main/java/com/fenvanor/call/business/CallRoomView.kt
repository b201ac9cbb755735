/*
 * Defines what a call-room UI supplies to the call logic: building its view, attach, show, hide,
 * detach, reset and destroy callbacks, tips and chat message handling. Muting, video, speaker and
 * room queries have default bodies, so a view overrides only what it supports.
 */
package com.fenvanor.call.business

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import capture.ChatMessageItem
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo

interface CallRoomView {

    /**
     * 创建 Room View
     */
    fun createView(activity: Context, roomId: String, isHost: Boolean): View?

    /**
     * 销毁或释放 View 持有的资源
     */
    fun destroy()

    /**
     * 当 Room View 添加到窗口/容器中时调用
     */
    fun onAttach()

    /**
     * 当 Room View 从窗口/容器中移除时调用
     */
    fun onDetach()

    /**
     * 静音 / 取消静音
     */
    fun setMuted(mute: Boolean) {}

    /**
     * 打开 / 关闭视频
     */
    fun setVideoEnabled(enable: Boolean) {}

    /**
     * 开启 / 关闭扬声器
     */
    fun setSpeakerOn(on: Boolean) {}

    /**
     * 重置内部 UI 状态 / 清空临时数据
     */
    fun onReset() {}

    /**
     * 当房间被隐藏时调用
     */
    fun onHide()

    /**
     * 房间是否正在显示中
     */
    fun isShowing(): Boolean

    fun onShow()

    /**
     * The close flag is passed through; the meaning of the returned code is left to each
     * implementation.
     */
    fun getStatusCode(close: Boolean): Int

    fun showTip(tip: String)

    fun onMessageClick(chatMessageItem: ChatMessageItem)

    fun addChatMessage(message: ChatMessageItem, isHost: Boolean)

    // ==========================================================
    // 默认实现：View 可选择不实现
    // ==========================================================

    /** 获取 CallManager 实例（可选） */
    fun getStore(): CallManager {
        // Defaults to the shared CallManager singleton.
        return CallManager.getInstance()
    }

    /** 获取房间消息缓存（可选） */
    fun getChatMessages(): List<ChatRoomMsgInfo>? = null

    /** 是否已经连上房间（可选） */
    fun isConnected(): Boolean = false


    /** 获取房间状态（可选） */
    fun getRoomStatus(text: String, from: String?): LiveData<Boolean>? {
        // Without an override, callers get null and so no status stream.
        return null
    }
}
