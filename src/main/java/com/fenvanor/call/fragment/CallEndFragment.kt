/*
 * Shows the call-ended screen from the CallEndData stored under "end_data" in the arguments:
 * avatar, blurred avatar, nickname, duration, and a second button whose label and action depend on
 * scene. With no data the page finishes at once. In scene 2 the button starts another call, and in
 * scenes 1 and 3 it starts matching. Both actions set shouldFinish, and finishIfPending then
 * finishes the page from onPause or onStop, once the next screen has taken over.
 */
package com.fenvanor.call.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import click.ViewClickHelper
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatVideoCallFinishLayoutBinding
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.TriggerScene
import com.fenvanor.common.bean.chat.bean.CallEndData
import com.fenvanor.common.viewbindingdelegate.viewBindingFragment
import image.ImageLoader
import app.route.AppRouter
import time.TimeUtils.secToTime

class CallEndFragment : AppFragment() {

    private val binding by viewBindingFragment { fragment: Fragment ->
        ChatVideoCallFinishLayoutBinding.bind(fragment.requireView())
    }

    private var callEndData: CallEndData? = null
    /**
     * Set when a follow-up call succeeds or matching starts, and consumed once by finishIfPending.
     */
    private var shouldFinish = false

    companion object {
        fun newInstance(args: Bundle): CallEndFragment {
            return CallEndFragment().apply {
                arguments = args
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_video_call_finish_layout
    }

    override fun initArguments(arguments: Bundle) {
        super.initArguments(arguments)
        // A missing key or a value of another type gives null, and initView then finishes the
        // page.
        callEndData = arguments.getSerializable("end_data") as? CallEndData
    }

    override fun initView() {
        callEndData?.let { data ->
            ImageLoader.loadImage(getContext(), data.avatar, binding.chatVideoCallFinishAvatar)

            ImageLoader.loadImage(getContext(), data.getBlurAvatar(), binding.chatVideoCallFinishBlurAvatar)

            binding.chatVideoCallFinishNickname.text = data.nickname

            val durationText = getString(R.string.chat_call_duration, formatDuration(data.callDuration))
            binding.chatVideoCallFinishDuration.text = durationText

            // scene 2 offers to call the same user again, scenes 1 and 3 offer matching
            when (data.scene) {
                2 -> binding.chatVideoCallFinishChangeTv.text = getString(R.string.chat_continue_chat)
                // Other scenes keep the label text from the layout.
                1, 3 -> binding.chatVideoCallFinishChangeTv.text = getString(R.string.chat_change_type_match)
            }
        } ?: run {
            finishPage()
        }
    }

    override fun initEvents() {
        binding.chatVideoCallFinishTv.let { view ->
            ViewClickHelper.setClickListener(
                view
            ){
                finishPage()
            }
        }

        binding.chatVideoCallFinishChangeTv.let { view ->
            ViewClickHelper.setClickListener(
                view
            ){
                // A null or unknown scene simply closes the page.
                val scene = callEndData?.scene
                if (scene == 2) {
                    startCallAgain()
                } else if (scene == 3 || scene == 1) {
                    startMatchChange()
                } else {
                    finishPage()
                }
            }
        }
    }

    override fun initData() {}

    override fun onPause() {
        super.onPause()
        finishIfPending()
    }

    override fun onStop() {
        super.onStop()
        finishIfPending()
    }

    private fun finishIfPending() {
        if (shouldFinish) {
            // Cleared before finishing so that onPause followed by onStop finishes only once.
            shouldFinish = false
            finishPage()
        }
    }

    private fun formatDuration(durationMs: Long): String {
        // Integer division truncates, so 65,999 ms becomes 65 seconds.
        val totalSeconds = (durationMs / 1000).toInt()
        return secToTime(totalSeconds)
    }

    private fun startCallAgain() {
        val data = callEndData ?: return
        // With no user id the button does nothing and the page stays open.
        val friendId = data.userId ?: return
        val callType = 3
        val scene = TriggerScene.CALL_END_PAGE

        // If the call service is null, or the response is unsuccessful, shouldFinish stays false
        // and the page stays open.
        AppRouter.getCallService()?.startCall(
            friendId,
            callType,
            scene
        )?.observe(this) { response ->
            if (response.mIsSuccess) {
                shouldFinish = true
            }
        }
    }

    private fun startMatchChange() {
        // Set without waiting for a result, unlike startCallAgain, which waits for a successful
        // response.
        shouldFinish = true
        AppRouter.getMatchService().toBtnEventOpenMatchWithFree(true)
    }
}
