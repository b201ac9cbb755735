/*
 * What a chat screen offers the panels it hosts (input bar, message list, top banner): the
 * layout ids it is built on, and the answers to the panels' requests (send a message, open the
 * picker, the gift panel or a call, report a lock level, keyboard and panel state). The session
 * fragment implements it and hands itself to every panel. Requests a screen has no use for keep
 * the default here; several panel requests default to the screen's own handler of the same
 * action (sendMessage to onAddMessage, onLevelClick to needUnlockIntimacy, ...).
 */
package chatcallback

import androidx.lifecycle.LiveData
import com.fenvanor.chat.bean.MsgSimpleUserInfo
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.bean.TriggerScene
import com.netease.nimlib.sdk.msg.model.IMMessage

interface SessionCallback {
    /** Layout of the chat screen, the container of its top banner and its message list. */
    fun contentResId(): Int = 0
    fun containerResId(): Int = 0
    fun msgRvContainerResId(): Int = 0
    fun msgRvContainerId(): Int = msgRvContainerResId()

    /** Adds a message the panels built to the list; false when it was not added. */
    fun onAddMessage(msg: IMMessage): Boolean = false

    /** Sends a message built by the input bar: it joins the list, which sends it. */
    fun sendMessage(msg: IMMessage): Boolean = onAddMessage(msg)

    /** Asked before each send or resend; false stops it. */
    fun onSendMessage(msg: IMMessage, silent: Boolean): Boolean = true

    fun refreshMessageList(scrollToBottom: Boolean = false, fromLocal: Boolean = false) {}
    fun getMessageCount(): Int = 0
    fun onMessageUpdate(message: IMMessage?) {}
    fun onIncomingMessages(msg: List<IMMessage>) {}

    /** The peer's card arrived (top banner); onUserInfoReady is the banner's name for it. */
    fun onSimpleUserInfo(bean: MsgSimpleUserInfo) {}
    fun onUserInfoReady(info: MsgSimpleUserInfo) = onSimpleUserInfo(info)

    fun onTitleShowChanged(isTitleShow: Boolean) {}
    fun getGuideViewHeight(): Int = 0
    fun showTopMsg(topMsg: String) {}
    fun updateTopMsg(topMsg: String) {}
    fun showChatGuide(data: String?) { if (!data.isNullOrEmpty()) showTopMsg(data) }
    fun hideChatPhrases(data: String?) {}

    fun onSliderStateChanged(isStartSlider: Boolean) {}
    fun onMsgPanelClick() {}
    fun onListTouched() = onMsgPanelClick()

    /** Keyboard and bottom panel state, as the input bar reports it. */
    fun onKeyboardChanged(isShow: Boolean) {}
    fun setKeyboardShown(shown: Boolean) = onKeyboardChanged(shown)
    fun setPanelShown(shown: Boolean) {}
    val topOffset: Int get() = 0
    val bottomOffset: Int get() = 0
    val panelHeight: Int get() = 0
    val p2pOffset: Int get() = 0

    /** A locked picture or video entry was tapped: the level still missing is shown. */
    fun needUnlockIntimacy(needUnlockIntimacy: Int) {}
    fun onLevelClick(level: Int) = needUnlockIntimacy(level)

    /** The picture entry: opens the picker. */
    fun onInputPanelPhotographyMsgEvent() {}
    fun onHelloClick() = onInputPanelPhotographyMsgEvent()

    /** Says hi to the peer; the hello entry of the add panel. */
    fun hiClick(message: IMMessage?) {}
    fun openHello() = hiClick(null)
    fun openLoveTree() {}

    fun onGiftClick() {}
    fun onGetBuyGiftList(bean: GiftBean, scene: TriggerScene?): LiveData<RespResult<Boolean>>? = null

    /** The video entry: a call in one-to-one chats; groups have none. */
    fun onCallClick() {}
    fun openP2pVideoCall() = onCallClick()
    fun openTeamVideoCall() {}

    fun sendAitRequest(checkIsFriend: Boolean) {}
    fun showAitTip(message: IMMessage?, show: Boolean) {}
    fun onAvatarClick(msg: IMMessage) {}
    fun onActivityMessage(message: IMMessage?) {}
    fun onTeamInviteClick(appTeamId: String, fromId: String) {}
}
