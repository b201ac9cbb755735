/*
 * Turns incoming IM messages into live room callbacks. Each message's content is parsed with
 * fastjson into a LiveRoomNotificationMsg, and its numeric type selects a branch. That branch
 * parses the inner msg string into the bean the matching LiveRoomListener method expects. The
 * dispatcher keeps no state beyond the listener, which may be null. Every call goes through ?., so
 * with a null listener messages are still parsed and logged but nothing is delivered.
 */
package app.live.mic

import app.filelog.LogUtils
import im.ImMessageListener
import app.route.AppRouter
import util.StringUtils
import com.alibaba.fastjson.JSON
import com.fenvanor.common.bean.LiveDataResp
import com.fenvanor.common.bean.LiveLinkMicBean
import com.fenvanor.common.bean.LivePkMessageData
import com.fenvanor.live.business.LiveManager
import com.fenvanor.common.bean.LivePkToastBean
import com.fenvanor.common.bean.LiveUserinfoBean
import com.fenvanor.common.bean.NimMessage
import com.fenvanor.live.bean.LiveRoomNotificationMsg

/**
 * Parses live room notifications from IM messages and forwards them to [listener].
 */
class LiveRoomMessageDispatcher(private val listener: LiveRoomListener?) : ImMessageListener {
    /**
     * Registration happens during construction, so onMessage can be called as soon as the object
     * exists, even before the caller has used the reference.
     */
    init {
        AppRouter.getNimService().observeMessage(this, true)
    }

    override fun onMessage(nimMsg: NimMessage) {
        LogUtils.logDebug("onEvent ============> nimMsg=$nimMsg")
        // A null content ends handling at once, and content that StringUtils.isNotEmpty rejects is
        // stopped by the next check, so neither reaches the JSON parser.
        val content: String = nimMsg.content ?: return
        if (!StringUtils.isNotEmpty(content)) {
            return
        }
        val liveRoomNotificationMsg =
            JSON.parseObject<LiveRoomNotificationMsg>(
                content,
                LiveRoomNotificationMsg::class.java
            )
        // Types not listed here fall out of the when, which has no else branch, so unknown
        // notifications are ignored silently. Each branch returns early when msg is null.
        when (liveRoomNotificationMsg.type) {
            1422 -> {
                // Only a null check applies here. Unlike in the other branches, an empty msg is
                // passed to onNotificationReceived as is, without JSON parsing.
                val msg: String = liveRoomNotificationMsg.msg ?: return
                listener?.onNotificationReceived(msg)
            }

            3500 -> {
                val inviteMsg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(inviteMsg)) {
                    return
                }
                val inviteBean =
                    JSON.parseObject<LiveUserinfoBean>(inviteMsg, LiveUserinfoBean::class.java)
                LogUtils.logDebug("pk 邀请消息=======>$inviteBean")
                // The user id comes from the IM sender account and overwrites any userId in the
                // payload.
                inviteBean.userId = nimMsg.fromAccount
                listener?.onPkInvite(inviteBean)
            }

            3001 -> {
                val waitMsg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(waitMsg)) {
                    return
                }
                val liveLinkMicBean =
                    JSON.parseObject<LiveLinkMicBean>(waitMsg, LiveLinkMicBean::class.java)
                LogUtils.logDebug("onAgreeLinkMicEvent liveDataResp liveDataResp=$liveLinkMicBean")
                // waitAccept picks the callback. A payload with waitAccept true goes to
                // onLinkMicAccepted; with false it goes to onAgreeLinkMic, with autoLinkMic fixed
                // at false.
                if (liveLinkMicBean.waitAccept) {
                    listener?.onLinkMicAccepted(liveLinkMicBean)
                } else {
                    listener?.onAgreeLinkMic(liveLinkMicBean, false)
                }
            }

            3003 -> {
                val msg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(msg)) {
                    return
                }
                val liveLinkMicBean =
                    JSON.parseObject<LiveLinkMicBean>(msg, LiveLinkMicBean::class.java)
                LogUtils.logDebug("onApplyLinkMicEvent liveDataResp liveDataResp=$liveLinkMicBean")
                // Only channelName and count are passed on; the rest of the parsed bean is
                // dropped.
                listener?.onLinkMicApply(liveLinkMicBean.channelName, liveLinkMicBean.count)
            }

            3010 -> {
                val liveMsg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(liveMsg)) {
                    return
                }
                val liveDataResp =
                    JSON.parseObject<LiveDataResp>(liveMsg, LiveDataResp::class.java)
                listener?.onLiveDataUpdate(liveDataResp)
            }

            3012 -> {
                //连麦消息
                val msg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(msg)) {
                    return
                }
                val linkMicBean =
                    JSON.parseObject<LiveLinkMicBean>(msg, LiveLinkMicBean::class.java)
                listener?.onLinkMicEvent(linkMicBean)
            }

            // Both codes lead to the same onForcedExit call and the type is not passed, so
            // listeners cannot tell them apart.
            3008, 3007 -> {
                val exitMsg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(exitMsg)) {
                    return
                }
                val liveDataResp =
                    JSON.parseObject<LiveDataResp>(exitMsg, LiveDataResp::class.java)
                LogUtils.logDebug("onForcedExitEvent liveDataResp liveDataResp=$liveDataResp")
                listener?.onForcedExit(liveDataResp)
            }

            3006, 3005 -> {
                val forcedLinkMicJsonData: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(forcedLinkMicJsonData)) {
                    return
                }
                val bean =
                    JSON.parseObject<LiveLinkMicBean>(
                        forcedLinkMicJsonData,
                        LiveLinkMicBean::class.java
                    )
                // The raw type, 3005 or 3006, is passed through so onLinkMicForced can tell the
                // two codes apart.
                listener?.onLinkMicForced(liveRoomNotificationMsg.type, bean)
            }

            // The three PK branches share one shape: log, check msg, parse a LivePkToastBean and
            // forward it to its own callback.
            3506 -> {
                LogUtils.logDebug("pk 随机匹配 > 普通消息=======>")
                val randomMsg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(randomMsg)) {
                    return
                }
                val randomBean = JSON.parseObject<LivePkToastBean>(
                    randomMsg,
                    LivePkToastBean::class.java
                )
                listener?.onPkRandomMatch(randomBean)
            }

            3505 -> {
                LogUtils.logDebug("pk 拉黑消息=======>")
                val blacklistMsg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(blacklistMsg)) {
                    return
                }
                val blacklistBean = JSON.parseObject<LivePkToastBean>(
                    blacklistMsg,
                    LivePkToastBean::class.java)
                listener?.onPkBlacklisted(blacklistBean)
            }

            // PK running, scores, end with result, and the other side breaking off: a
            // LivePkMessageData for the room named by channelName. A PK that starts makes the room
            // read its PK seats again.
            3501, 3502, 3503, 3507 -> {
                val pkMsg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(pkMsg)) {
                    return
                }
                val pkData = JSON.parseObject(pkMsg, LivePkMessageData::class.java)
                val manager = LiveManager.getInstance()
                when (liveRoomNotificationMsg.type) {
                    3501 -> {
                        manager.refreshRoom(pkData.channelName)
                        manager.notifyPkUpdate(pkData)
                    }
                    3502 -> manager.notifyPkResult(pkData.channelName, pkData)
                    3503 -> manager.notifyPkEnd(pkData.channelName, pkData)
                    else -> manager.notifyPkCanceled(pkData)
                }
            }

            3504 -> {
                LogUtils.logDebug("pk 邀请被拒绝消息=======>")
                val rejectMsg: String = liveRoomNotificationMsg.msg ?: return
                if (!StringUtils.isNotEmpty(rejectMsg)) {
                    return
                }
                val rejectBean = JSON.parseObject<LivePkToastBean>(
                    rejectMsg,
                    LivePkToastBean::class.java
                )
                listener?.onPkInviteRejected(rejectBean)
            }

        }
    }

}
