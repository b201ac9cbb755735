/*
 * Bottom dialog that lets the user start an audio or video call to one user. newInstance packs the
 * target id, an optional TriggerScene and an auto-video flag into arguments, which initArguments
 * reads back. setupView binds the layout before initData wires up the buttons. Each call button
 * goes through requestPermissionsAndCall. That method starts the call through AppRouter's call
 * service and dismisses, either at once when q0_2.e accepts the permission set or later from the
 * q0_2 callback. Inside the callback, isFragmentGone guards every step against a fragment that has
 * gone away in the meantime.
 */
package com.fenvanor.call.dialog

import android.Manifest
import android.os.Bundle
import android.view.View
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatDialogCallLayoutBinding
import com.fenvanor.common.bean.TriggerScene
import com.fenvanor.ui.base.dialog.BaseDialogFragment
import com.fenvanor.ui.click.SafeClickListener
import com.fenvanor.ui.dialog.MyCommonDialog
import app.filelog.LogUtils
import n8.j_2
import n8.q0_2
import app.route.AppRouter
import stack.ActivityStack
import util.AppSettingsUtils

class CallDialogFragment : BaseDialogFragment() {

    private var binding: ChatDialogCallLayoutBinding? = null
    private var userId: String? = null
    private var scene: TriggerScene? = null
    private var directCallVideo = false

    companion object {

        fun newInstance(
            toUserId: String,
            scene: TriggerScene?,
            directCallVideo: Boolean = false
        ): CallDialogFragment {

            val bundle = Bundle()
            bundle.putString("user_id", toUserId)
            // The scene key is written only when a scene is given; initArguments checks
            // containsKey to match, and leaves scene null otherwise.
            scene?.let {
                bundle.putSerializable("scene", scene)
            }
            bundle.putBoolean("directCallVideo", directCallVideo)
            return CallDialogFragment().apply { arguments = bundle }
        }
    }

    override fun isShowAtBottom() = true

    override fun getLayoutId() = R.layout.chat_dialog_call_layout

    override fun initArguments(args: Bundle) {
        super.initArguments(args)

        if (args.containsKey("scene")) {
            // The safe cast yields null rather than throwing if the stored value is not a
            // TriggerScene.
            scene = args.getSerializable("scene") as? TriggerScene
        }

        userId = args.getString("user_id")
        directCallVideo = args.getBoolean("directCallVideo")
    }

    override fun initData() {
        binding?.audioCallView?.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View?) {
                if (userId == null) {
                    dismiss()
                    return
                }

                // The audio button passes 2; any type other than 3 asks only for RECORD_AUDIO.
                requestPermissionsAndCall(userId!!, 2)
            }
        })
        binding?.videoCallView?.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View?) {
                if (userId == null) {
                    dismiss()
                    return
                }

                requestPermissionsAndCall(userId!!, 3)
            }
        })
        //关闭
        binding?.closeView?.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View?) {
                dismiss()
            }
        })
        // This runs after the listeners are attached, so performClick reaches the video handler
        // and the user never has to tap the button.
        if (directCallVideo) {
            binding?.videoCallView?.performClick()
        }
    }

    override fun setupView(view: View) {
        binding = ChatDialogCallLayoutBinding.bind(view)
    }

    override fun onStart() {
        super.onStart()
        setWindowSize(1.0f, 0f)
    }

    private fun isFragmentGone(): Boolean {
        // Permission results arrive asynchronously, so the callbacks check this before touching
        // the fragment; requireActivity and getString throw once the fragment is detached.
        return isRemoving || isDetached || isActivityFinishing()
    }

    private fun requestPermissionsAndCall(toUserId: String, callType: Int) {
        val permissions: Array<String>
        // Type 3 needs the camera as well as the microphone: the video button checks both CAMERA
        // and RECORD_AUDIO, while the audio button (2) checks RECORD_AUDIO alone.
        permissions = if (callType == 3) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        } else {
            arrayOf(Manifest.permission.RECORD_AUDIO)
        }

        if (q0_2.e(requireContext(), permissions)) {
            AppRouter.getCallService().startCall(
                toUserId, callType, scene
            )
            dismiss()
            return
        }
        q0_2.m(this@CallDialogFragment)
            .i(permissions)
            .j(object : j_2 {
                override fun b(permissions: List<String>, doNotAskAgain: Boolean) {
                    // 判断生命周期
                    if (isFragmentGone()) {
                        return
                    }

                    if (doNotAskAgain) {
                        AppRouter.getCallService().startCall(
                            toUserId, callType, scene
                        )
                        dismiss()
                    }
                }

                override fun a(permissions: List<String>, doNotAskAgain: Boolean) {
                    super.a(permissions, doNotAskAgain)

                    // 判断生命周期
                    if (isFragmentGone()) {
                        return
                    }
                    LogUtils.logDebug("onDenied===$doNotAskAgain")
                    if (permissions.isNotEmpty() && doNotAskAgain) {
                        // This dialog is shown only for a non-empty list with doNotAskAgain set.
                        // Returning afterwards skips dismiss, so the call dialog stays open
                        // beneath it.
                        MyCommonDialog(requireActivity()).builder()
                            .setIcon(R.drawable.ui_icon_com_tip)
                            .hideTitle().setCancelable(true)
                            .setMessage(getString(R.string.chat_call_permission_denied))
                            .setPositiveButton(
                                getString(R.string.chat_to_settings)
                            ) { v ->
                                val stack = ActivityStack.getInstance()
                                // Settings are opened from the topmost activity in ActivityStack
                                // rather than from this fragment, and only while that activity is
                                // neither finishing nor destroyed.
                                val activity = stack?.getTopActivity()
                                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                    AppSettingsUtils.openAppSettings(activity)
                                }
                            }.show()

                        return
                    }
                    LogUtils.logDebug("onDenied dismiss===$doNotAskAgain")
                    // Any other outcome in a closes the dialog without starting a call.
                    dismiss()
                }
            })

    }
}
