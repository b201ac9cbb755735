/*
 * Declares call lifecycle, media, stream and chat callbacks whose bodies are all empty by default,
 * so an implementer overrides only the events it needs.
 */
package com.fenvanor.call.business

import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import com.fenvanor.zego.data.ZegoStreamData

interface CallEventListener {

    /** 通话正式开始 */
    fun onCallStarted() {}

    /** 通话结束 */
    fun onCallEnded() {}

    /**
     * Delivers the caller flag, call type, timeout and full CallData in one callback.
     */
    fun onCallStateChanged(isCaller: Boolean, callType: Int, timeoutSeconds: Long,data: CallData){}
    /** 响铃中 */
    fun onCallRinging() {}

    fun onDurationTick(durationMs: Long) {}

    fun onRemoteTimeout(hold: Long) {}

    fun onReconnecting() {}

    fun onRoomLeft(){}
    fun onMicMuted(muted: Boolean) {}

    /** 视频状态变化 */
    fun onVideoEnabled(enabled: Boolean) {}

    /** 网络质量变化 */
    fun onStreamQuality(streamId: String, txQuality: Int, rxQuality: Int) {}
    fun onRoomEntered(){

    }
    /** 聊天消息到达 */
    fun onChatMessage(msg: ChatRoomMsgInfo) {}

    /**
     * Both stream callbacks pass the room id with the affected stream data list.
     */
    fun onStreamsAdded(roomId: String, streamData: List<ZegoStreamData>){
    }
    fun onStreamsRemoved(roomId: String, streamData: List<ZegoStreamData>){
    }
}
