/*
 * Records that a call is active once onRemoteTimeout arrives, and removes itself from
 * CallManager's listeners on destroy.
 */
package com.fenvanor.call.fragment.panel

import com.fenvanor.call.business.CallEventListener
import com.fenvanor.call.business.CallManager
import com.fenvanor.common.lifecycle.LifecycleImpl

class StickerPanel protected constructor() : LifecycleImpl(null), CallEventListener {

    private var isCallReady = false

    override fun onDestroy() {
        super.onDestroy()
        CallManager.getInstance().removeListener(this)
    }

    private fun markCallReady() {
        // The flag only ever goes from false to true; a timeout while no call is in progress
        // leaves it unchanged.
        if (CallManager.getInstance().isCalling() && !isCallReady) {
            isCallReady = true
        }
    }

    override fun onRemoteTimeout(countdown: Long) {
        super.onRemoteTimeout(countdown)
        markCallReady()
    }

}
