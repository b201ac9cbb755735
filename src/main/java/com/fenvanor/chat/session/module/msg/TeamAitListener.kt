/*
 * What the rows of a chat do when tapped: an avatar opens the sender's page (through the
 * session callback), the failed mark of an outgoing message sends it again, a group invitation
 * opens the invitation, a long press on a message opens its forward page, and tapping a group message that mentions the user takes the mention out
 * of the "@ you" tip.
 */
package com.fenvanor.chat.session.module.msg

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import chatcallback.SessionCallback
import com.fenvanor.chat.MsgCommActivity
import com.fenvanor.chat.adapter.msg.MessageAdapter
import com.fenvanor.chat.attachment.TeamInviteAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import mention.MentionUtils

class TeamAitListener(
    private val panel: MsgPanel,
    private val sessionId: String,
    private val owner: LifecycleOwner,
    private val adapter: MessageAdapter,
    private val messages: List<IMMessage>,
    private val context: Context,
    private val callback: SessionCallback?
) : MessageAdapter.ViewHolderEventListener {

    override fun onAvatarClicked(message: IMMessage) { callback?.onAvatarClick(message) }

    override fun onFailedBtnClick(message: IMMessage) { panel.resendMessage(message) }

    override fun onMessageLongClick(message: IMMessage) { MsgCommActivity.startForward(context, message) }

    override fun onMessageClick(message: IMMessage) {
        val invite = message.attachment as? TeamInviteAttachment
        if (invite?.groupId != null) callback?.onTeamInviteClick(invite.groupId, message.fromAccount)
        if (panel.isTeamSession() && MentionUtils.getAitMessage(sessionId)?.uuid == message.uuid) {
            MentionUtils.clearAitMessage(sessionId)
            callback?.showAitTip(message, false)
        }
    }
}
