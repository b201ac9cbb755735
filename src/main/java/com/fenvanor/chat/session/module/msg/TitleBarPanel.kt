/*
 * Holds the title bar binding. On destroy it cancels any running view animations on the bar's
 * icons and texts, then drops the binding reference.
 */
package com.fenvanor.chat.session.module.msg

import com.fenvanor.chat.databinding.ChatMsgTitleBarLayoutBinding
import com.fenvanor.common.lifecycle.LifecycleImpl

class TitleBarPanel protected constructor() : LifecycleImpl(null) {
    private var binding:ChatMsgTitleBarLayoutBinding?=null

    override fun onDestroy() {
        super.onDestroy()
        binding?.apply {
            this.chatMsgMoreIv.animate().cancel()
            this.chatMsgBackIv.animate().cancel()
            this.chatMsgDeillIv.animate().cancel()
            this.chatMsgNameTv.animate().cancel()
            this.chatMsgDialTv.animate().cancel()
        }
        binding=null
    }

}
