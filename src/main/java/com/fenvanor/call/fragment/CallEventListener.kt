/*
 * Declares callbacks for each stage of a call: preparation, start, mute changes, timer updates,
 * finish with optional reason details, end, cancel, reject and retry.
 */
package com.fenvanor.call.fragment

import android.view.View
import com.fenvanor.common.bean.chat.bean.CallData

interface CallEventListener {
    fun onCallPrepared()

    fun onCallStart()

    fun onCallMuteChanged(isMute: Boolean)

    fun onCallTimeUpdate(data: CallData, time: Long)

    fun onCallFinished(
        isSysFinish: Boolean = false,
        endReason: Int = 0,
        callType: Int = 0,
        remoteCameraClickV: View? = null,
        isLocalBan: Boolean = false,
    )

    fun onCallEnd()

    fun onCallCancel()

    fun onCallReject()

    fun onCallRetry()

}
