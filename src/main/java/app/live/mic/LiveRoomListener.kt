/*
 * Receives live room events decoded from IM notifications, covering link-mic, live data, forced
 * exit, text notices and PK. Every method has an empty default body, so implementers override only
 * what they handle.
 */
package app.live.mic

import com.fenvanor.common.bean.LiveDataResp
import com.fenvanor.common.bean.LiveLinkMicBean
import com.fenvanor.common.bean.LivePkToastBean
import com.fenvanor.common.bean.LiveUserinfoBean

interface LiveRoomListener {
    fun onPkInviteRejected(bean: LivePkToastBean?) {}

    fun onForcedExit(liveDataResp: LiveDataResp) {}

    /**
     * 主播端: 用户接受连麦申请(即将上麦)
     */
    fun onLinkMicAccepted(data: LiveLinkMicBean) {}

    /**
     * @param autoLinkMic true:表示自动连麦
     */
    fun onAgreeLinkMic(data: LiveLinkMicBean, autoLinkMic: Boolean = false) {}

    fun onLiveDataUpdate(liveDataResp: LiveDataResp) {}

    fun onLinkMicApply(channelName: String?, count: Int) {}

    fun onLinkMicEvent(data: LiveLinkMicBean?) {}

    fun onNotificationReceived(msg: String) {}

    fun onPkRandomMatch(bean: LivePkToastBean?) {}

    /**
     * type is the raw notification code, 3005 or 3006 from the dispatcher, so one callback serves
     * both codes.
     */
    fun onLinkMicForced(type: Int, bean: LiveLinkMicBean?) {}
    fun onPkBlacklisted(bean: LivePkToastBean?) {}

    fun onPkInvite(userBean: LiveUserinfoBean) {}
}
