/*
 * How the chat screen (MsgFragment) reaches its views and panels. The screen names its views
 * after the layout's old ids (chatAvatarIv, chatTitleBar, ...) and its panels' actions after
 * their old names (init, addMessage, collapse, ...); this file maps each of those names onto the
 * view of ChatFragmentMsgBinding and the panel call that does the same thing, so the screen, the
 * binding and the panels work together as they are.
 */
package com.fenvanor.chat.session.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import chatcallback.SessionCallback
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.MsgSimpleUserInfo
import com.fenvanor.chat.databinding.ChatFragmentMsgBinding
import com.fenvanor.chat.session.help.MsgGiftEffect
import com.fenvanor.chat.session.module.input.InputPanel
import com.fenvanor.chat.session.module.msg.GuidePanel
import com.fenvanor.chat.session.module.msg.MsgPanel
import com.fenvanor.chat.session.module.msg.TopComponentPanel
import com.fenvanor.base.application.BaseApplication
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import p6.AudioPlayerManager
import java.util.WeakHashMap

// ---- the views, by the names the screen uses

internal val ChatFragmentMsgBinding.chatTitleBar get() = toolbar
internal val ChatFragmentMsgBinding.chatAvatarIv get() = avatarImage
internal val ChatFragmentMsgBinding.chatNameTv get() = nicknameText
internal val ChatFragmentMsgBinding.chatOnlineStateV get() = onlineStateImage
internal val ChatFragmentMsgBinding.chatFollowTv get() = followText
internal val ChatFragmentMsgBinding.svgaIntimacy get() = intimacySvga
internal val ChatFragmentMsgBinding.chatPhotoBanner get() = firstChatBanner
internal val ChatFragmentMsgBinding.chatFirstEnterCl get() = firstEnterSessionView
internal val ChatFragmentMsgBinding.chatFirstEnterDeleteIv get() = deleteSessionIcon
internal val ChatFragmentMsgBinding.chatFirstEnterFollowIv get() = followIcon
internal val ChatFragmentMsgBinding.chatFragBottomLl get() = bottomContainer
internal val ChatFragmentMsgBinding.chatFragContentLl get() = contentView
internal val ChatFragmentMsgBinding.chatFragMsgLl get() = messageList
internal val ChatFragmentMsgBinding.chatFragInputView get() = inputEdit
internal val ChatFragmentMsgBinding.chatFragExtTacitQIv get() = tacitQuestionIcon
internal val ChatFragmentMsgBinding.chatFragTopContainerFl get() = topContainer
internal val ChatFragmentMsgBinding.chatGiftEffectFl get() = giftsEffectContainer
internal val ChatFragmentMsgBinding.chatGiftPanelFl get() = giftsPanelContainer
internal val ChatFragmentMsgBinding.chatMsgActivityAdFl get() = adContainer
internal val ChatFragmentMsgBinding.chatToastStub get() = toastStub
internal val ChatFragmentMsgBinding.chatP2pMoreIv: View? get() = root.findViewById(R.id.chat_p2p_more_iv)
internal val ChatFragmentMsgBinding.chatOfficialIv: View? get() = root.findViewById(R.id.chat_official_iv)
internal val ChatFragmentMsgBinding.chatOfficialTv: TextView? get() = root.findViewById(R.id.chat_official_tv)

// ---- the user card: it carries the profile video as its URL, which is also what the photo
// banner shows for it (the first frame); its size is not known in advance

internal val String.video: String get() = this
internal val String.videoCover: String get() = this
internal val String.w: Int get() = 0
internal val String.h: Int get() = 0

// ---- the message list

/** The list each panel draws into, for counting its rows. */
private val panelLists = WeakHashMap<MsgPanel, RecyclerView>()

/** Sets the list up: the route's message anchors it, the mention is kept, at least unread messages load. */
internal fun MsgPanel.init(view: View, fragment: Fragment, sessionId: String, type: SessionTypeEnum, message: IMMessage?,
                           aitMessage: IMMessage?, unreadCount: Int, callback: SessionCallback?) {
    attach(view, fragment, sessionId, type, message, aitMessage, unreadCount, callback)
    view.findViewById<RecyclerView>(R.id.chat_frag_msg_rv)?.let { panelLists[this] = it }
}

internal fun MsgPanel.setFirstChat(firstChat: Boolean) = setChatBannerShown(firstChat)

/** Header mode 4 is the first-chat banner; any other mode has none. */
internal fun MsgPanel.setHeaderMode(mode: Int) = setChatBannerShown(mode == 4)

/** The list keeps its place whether the title bar shows or not. */
internal fun MsgPanel.setTitleShow(isTitleShow: Boolean) {}

/** Loads the list again from the newest message. */
internal fun MsgPanel.loadMessages(reload: Boolean, fromLocal: Boolean, scrollToBottom: Boolean = false) {
    if (reload) reloadMessages(null)
    if (scrollToBottom) scrollToBottomFor(force = true)
}

internal fun MsgPanel.scrollToMessage(anchor: IMMessage) = scrollToAitMessage(anchor)

/** While a slider is dragged the list takes no touches. */
internal fun MsgPanel.setSliderStarted(started: Boolean) = setTouchAllowed(!started)

internal fun MsgPanel.addMessage(message: IMMessage): Boolean = sendMessage(message)

internal fun MsgPanel.setSimpleUserInfo(bean: MsgSimpleUserInfo) = onUserInfoFetched(bean)

internal fun MsgPanel.getMessageCount(): Int = panelLists[this]?.adapter?.itemCount ?: 0

internal fun MsgPanel.updateMessage(message: IMMessage?) { message?.let { refreshItem(it) } }

/** With the keyboard up the newest message stays in view. */
internal fun MsgPanel.onKeyboardChanged(isShow: Boolean) { if (isShow) scrollToBottomFor(force = true) }

/** The screen is closing: voice playback ends. */
internal fun MsgPanel.release() = AudioPlayerManager.get(BaseApplication.getInstance()).stopAudio()

// ---- the input bar

internal fun InputPanel.init(fragment: Fragment, binding: ChatFragmentMsgBinding, sessionId: String, selfId: String?,
                             type: SessionTypeEnum, callback: SessionCallback) = bindSession(fragment, binding, sessionId, selfId, type, callback)

/** The input bar looks the same in a first chat. */
internal fun InputPanel.setFirstChat(firstChat: Boolean) {}

internal fun InputPanel.collapse() = hidePanel()

internal fun InputPanel.sendImage(path: String?, onlyOnce: Boolean) { if (!path.isNullOrEmpty()) sendMediaFile(path, onlyOnce) }

internal fun InputPanel.sendVideo(path: String?) { if (!path.isNullOrEmpty()) sendVideo(path) }

/** Pictures unlock at unlockImage intimacy, calls at unlockCall. */
internal fun InputPanel.updateIntimacy(intimacy: Int, unlockImage: Int, unlockCall: Int) = setLockLevels(intimacy, unlockImage, unlockCall)

// ---- the other panels

internal fun MsgGiftEffect.showGiftEffect(messages: List<IMMessage>, last: Boolean) = dispatchMessages(messages, last)

internal fun MsgGiftEffect.setAutoPlay(autoPlay: Boolean) = setObserving(autoPlay)

internal fun TopComponentPanel.init(context: android.content.Context, sessionId: String, container: android.view.ViewGroup, avatar: String?) =
    bind(context, sessionId, container, avatar)

internal fun GuidePanel.show(anchor: View, fragment: Fragment) = showGuideAt(anchor, fragment)
