/*
 * Runs the chat area of a live room. It registers with the live manager at construction and
 * unregisters on destroy. Events are filtered by roomId or chatRoomId and mostly by isActive. The
 * chat view is built lazily the first time a chat-room result or room-closed event arrives for an
 * active module. A state set before that is kept in pendingState and passed to the view's
 * constructor. The message panel is created on the first successful join and reset on later ones.
 * Leave and camera events release it and hide the view.
 */
package com.fenvanor.live.ui.module

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.bean.LiveRoomMsg
import com.fenvanor.common.bean.LiveRoomState
import com.fenvanor.live.business.LiveManager
import com.fenvanor.live.ui.InputLayoutListener
import com.fenvanor.live.ui.module.msg.LiveRoomMessageListPanel
import com.fenvanor.live.ui.module.view.RoomChatView
import app.filelog.LogUtils
import app.live.ChatRoomRetryListener
import app.live.LiveStatusListener

class RoomChatModule(
    roomId: String?, private var chatRoomId: String?,
    owner: LifecycleOwner, activity: FragmentActivity, rootView: View, container: ViewGroup
) : BaseLiveLifecycleModule(roomId, owner, activity, rootView, container), LiveStatusListener,
    ChatRoomRetryListener {

    private var chatView: RoomChatView? = null
    private var pendingState: Int = 0
    private var messageListPanel: LiveRoomMessageListPanel? = null

    init {
        // This registration is undone only in onModuleDestroy.
        liveManager.addListener(this)
    }

    override fun onStart() {
        // Copied to a local so the smart cast after the is-check holds.
        val activity = activity
        if (activity is InputLayoutListener) {
            LogUtils.logDebug("onInputMessageClick==>" + roomId)
            activity.showHideInputLayout(true, roomId)
        }
    }

    /**
     * The first call builds the panel from the chat view's message list. The !! throws if the view
     * returns no list. Later calls reset the existing panel.
     */
    private fun showMessageList(roomChatId: String) {
        if (null != chatView) {
            chatView?.setVisible(true)
        }

        if (messageListPanel != null) {
            messageListPanel?.reset()
        } else {
            chatView?.let {
                messageListPanel = LiveRoomMessageListPanel(context, it.getMessageList()!!, roomChatId)
            }
        }
    }

    override fun onChatRoomResult(chatRoomId: String, success: Boolean, errorCode: Int) {
        // Results for other chat rooms are ignored, and results arriving while inactive change
        // nothing.
        if (this.chatRoomId == chatRoomId) {
            LogUtils.logDebug("onJoinChatRoomResult success=$success;mChatRoomId=${this.chatRoomId}; chatRoomId=$chatRoomId;mIsActive=$isActive")
            if (isActive) {
                ensureChatView()
                if (success) {
                    showMessageList(chatRoomId)
                    LogUtils.logDebug("登录聊天室成功=========>${this.chatRoomId}")
                } else {
                    chatView?.showErrorMessage(errorCode)
                    LogUtils.logDebug("登录聊天室失败=========>${this.chatRoomId};errorCode=$errorCode")
                }
            }

        }
    }

    /**
     * Hands over any state buffered by setPendingState before the view existed.
     */
    private fun ensureChatView() {
        if (chatView == null) {
            chatView = RoomChatView(rootView, container, pendingState, this)
            chatView?.initView()
        }
    }

    fun onWindowVisibility(visible: Boolean) {
        // Only hiding an active module pauses the panel. Becoming visible does nothing here.
        if (!visible && isActive) {
            messageListPanel?.pause()
        }
    }


    /**
     * 更新房间ID和聊天室ID
     */
    fun updateIds(roomId: String?, updatedChatRoomId: String?) {
        // Null arguments leave the matching id unchanged.
        roomId?.let { id -> this.roomId = id }
        updatedChatRoomId?.let { id -> this.chatRoomId = id }
    }

    /**
     * 设置待处理的状态
     */
    fun setPendingState(state: Int) {
        // Before the view exists the state is buffered, and a later call overwrites an earlier
        // one.
        if (chatView == null) {
            this.pendingState = state
        } else {
            chatView?.setState(state)
        }
    }

    override fun onModuleDestroy() {
        // The superclass runs first, so isActive is already false while the view is destroyed.
        super.onModuleDestroy()
        chatView?.destroy()
        LiveManager.getInstance().removeListener(this)
    }

    fun setLinkMicVisible(visible: Boolean) {
        chatView?.setLinkMicVisible(visible)
    }

    fun setChatHeight(height: Int) {
        chatView?.setChatHeight(height)
    }

    override fun onPause() = super<BaseLiveLifecycleModule>.onPause()

    override fun onDestroy() = super<BaseLiveLifecycleModule>.onDestroy()

    override fun onModuleResume() {
        super.onModuleResume()
        chatView?.resumeView()
    }

    override fun onModulePause() {
        super.onModulePause()
        chatView?.pauseView()
    }

    override fun onRoomClosed2(livePlatformRoomId: String?) {
        // The view may be created here just to show the error, with code -1.
        if (livePlatformRoomId != null && livePlatformRoomId == roomId && isActive) {
            ensureChatView()
            chatView?.showErrorMessage(-1, "Invalid ChatRoom ID")
        }
    }

    override fun onCameraToggled(livePlatformRoomId: String, destroyRoom: Boolean) {
        if (roomId == livePlatformRoomId) {
            // The panel is released but kept, so a later successful join calls reset on this same
            // object.
            messageListPanel?.release()
            chatView?.clear()
            chatView?.setVisible(false)
            LogUtils.logDebug("onLeaveRoomEvent destroyRoom=$destroyRoom; roomId=$livePlatformRoomId")
        }
    }

    override fun onRoomLeft(livePlatformRoomId: String) {
        if (roomId == livePlatformRoomId) {
            messageListPanel?.release()
            chatView?.setVisible(false)
            chatView?.clear()
            LogUtils.logDebug("onLiveRoomEndEvent roomId=$livePlatformRoomId")
        }
    }

    override fun onRoomLocked(livePlatformRoomId: String) {
        // This compares against chatRoomId, not roomId.
        if (chatRoomId == livePlatformRoomId && isActive) {
            chatView?.setVisible(true)
        }
    }

    override fun onSeatReleased(roomId: String?) {

    }

    override fun onMessageReceived(roomId: String, messageData: LiveRoomMsg) {
        if (this.roomId != roomId) {
            return
        }
        LogUtils.logDebug("roomId=$roomId; info=$messageData; mRoomId=${this.roomId}")
        // Messages are added only when the stored room state is JOINED. Inside apply, isActive
        // refers to the room data's own member if it has one.
        liveManager.getRoomData(this.roomId)?.apply {
            LogUtils.logDebug("it.isActive=$isActive; liveRoomState=$liveRoomState")
            if (liveRoomState == LiveRoomState.JOINED && isActive) {
                messageListPanel?.addMessage(messageData)
            }
        }
    }

    override fun retryJoinChatRoom() {
        LogUtils.logDebug("retryJoinChatRoom==>" + isActive)
        if (isActive) {
            // Nothing happens while inactive or when the manager has no controller for this room.
            liveManager.getRoomController(roomId)?.showLoading()
        }
    }

    override fun onGiftReceived(giftMsgBean: GiftBean) {
        // Not filtered by room id or isActive. It is dropped only when no panel exists yet.
        messageListPanel?.addGiftMessage(giftMsgBean)
    }

    override fun onNotificationReceived(data: String) {
        // Wraps the notification text as a local message with item type 4, added only when room
        // data exists and its isActive check passes.
        LiveRoomMsg().apply {
            this.mItemType = 4
            this.content = data
        }.let {
            liveManager.getRoomData(roomId)?.apply {
                LogUtils.logDebug("it.isActive=$isActive; liveRoomState=$liveRoomState")
                if (this.isActive) {
                    messageListPanel?.addLocalMessage(it)
                }
            }
        }
    }
}
