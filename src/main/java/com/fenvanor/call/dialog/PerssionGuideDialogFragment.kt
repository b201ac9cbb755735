/*
 * Guide dialog whose button opens the app's system settings page. Each onResume, including the one
 * after the user returns from settings, passes CAMERA and RECORD_AUDIO to q0_2.d and dismisses
 * when it returns true, so the guide stays until that check passes.
 */
package com.fenvanor.call.dialog

import android.Manifest
import android.view.View
import com.fenvanor.chat.R
import com.fenvanor.ui.base.dialog.BaseDialogFragment
import click.onClick
import app.filelog.LogUtils
import n8.q0_2
import util.AppSettingsUtils

class PerssionGuideDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.chat_dialog_permission_guide
    }

    override fun initData() {

    }

    override fun setupView(view: View) {
        val mTvOpenCamera = view.findViewById<View>(R.id.mTvOpenCamera)!!
        mTvOpenCamera.onClick {
            AppSettingsUtils.openAppSettings(requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logWarning("onResume")
        if (q0_2.d(requireContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        setWindowSize(1.0f, 1.0f)
    }
}
