/*
 * Base for live-room feature modules. It ties a lifecycle owner to a room id and registers as a
 * LiveRoomEventListener. Subclasses follow an activation flag: switching it on replays the current
 * room and chat-room state through the listener callbacks, so a module activated late still
 * catches up. Destroying the module clears the flag.
 */
package com.fenvanor.live.ui.module

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenvanor.common.bean.LiveRoomState
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.live.business.LiveManager
import app.filelog.LogUtils
import app.live.mic.LiveRoomEventListener

/**
 * 直播间功能模块基类
 * 提供统一的生命周期管理和直播间事件处理
 */
open class BaseLiveLifecycleModule(
    protected var roomId: String?,
    owner: LifecycleOwner,
    val activity: FragmentActivity?,
    protected val rootView: View,
    val container: ViewGroup
) : LifecycleImpl(owner), LiveRoomEventListener {
    /**
     * Subclasses check this flag to ignore room events while the module is not the active one.
     */
    @get:JvmName("isModuleActive")
    var isActive = false
    protected val mIsActive get() = isActive
    protected val mIsDestroyed get() = isDestroyed

    /**
     * 获取当前模块的上下文
     */
    protected val context: Context get() = this.rootView.context

    /**
     * 直播管理器实例
     */
    val liveManager: LiveManager get() = LiveManager.getInstance()

    /**
     * 更新房间ID
     */
    @CallSuper
    open fun updateRoomId(roomId: String?) {
        // A null id is ignored, so the previous room id stays in place.
        roomId ?: return
        this.roomId = roomId
    }

    /**
     * 设置激活状态
     */
    @CallSuper
    open fun setActiveState(isActive: Boolean) {
        // Only a real change goes on, so calling with true twice runs onRoomJoined just once.
        if (this.isActive == isActive) {
            return
        }
        this.isActive = isActive
        // Only the false-to-true change replays state. Going inactive just clears the flag.
        if (isActive) {
            onRoomJoined()
        }
    }

    /**
     * 激活后同步房间与聊天室的状态
     */
    protected open fun onRoomJoined() {
        // With no stored data for this room, nothing is replayed.
        val data = liveManager.getRoomData(roomId)
        if (data != null) {
            LogUtils.logDebug("RoomWindowModule int 已加入房间 roomId=$roomId")
            // onRoomMuted is passed the data's roomID, not this module's roomId, and only when the
            // room state is JOINED.
            data.liveRoomState?.let { state ->
                if (state == LiveRoomState.JOINED) {
                    data.roomID?.let { id -> onRoomMuted(id) }
                }
            }

            // Acts as a successful chat-room join (success true, error code 0), so a subclass sets
            // up its chat UI as if the join callback had just arrived.
            if (liveManager.isRoomConnected(roomId)) {
                data.chatRoomId?.let { chatRoomId ->
                    onChatRoomResult(chatRoomId, true, 0)
                }
            }
        }
    }

    override fun onModuleDestroy() {
        // The flag is cleared before the superclass teardown, so callbacks that check isActive do
        // nothing from here on.
        isActive = false
        super.onModuleDestroy()
    }

    protected open fun getString(@StringRes resId: Int): String? {
        return activity?.getString(resId)
    }

    protected open fun getFormattedString(
        @StringRes resId: Int,
        vararg formatArgs: Any?
    ): String? {
        // Both helpers return null when there is no activity.
        return activity?.getString(resId, *formatArgs)
    }


}
