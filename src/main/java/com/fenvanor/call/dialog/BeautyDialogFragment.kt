/*
 * Bottom-shown, frameless dialog that hosts the FaceUnityView found in setupView. initData passes
 * moduleManager to that view only when both are non-null, and otherwise dismisses at once.
 */
package com.fenvanor.call.dialog

import android.view.View
import render.FuRenderModule as ModuleManager
import com.faceunity.nama.ui.FaceUnityView
import com.fenvanor.chat.R
import com.fenvanor.ui.base.dialog.BaseDialogFragment

class BeautyDialogFragment : BaseDialogFragment() {
    private var faceUnityView: FaceUnityView? = null
    private var moduleManager: ModuleManager? = null
    override fun isShowAtBottom() = true

    override fun getLayoutId() = R.layout.chat_dialog_beauty

    override fun initData() {
        if (moduleManager != null && faceUnityView != null) {
            faceUnityView!!.setModuleManager(moduleManager)
        } else {
            // The state-loss variant lets the dismissal go through even after the host has saved
            // its instance state.
            dismissAllowingStateLoss()
        }
    }

    override fun initStyle() {
        setStyle(STYLE_NO_FRAME, com.fenvanor.ui.R.style.GiftsDialogStyle)
    }

    override fun setupView(view: View) {
        faceUnityView = view.findViewById(R.id.chat_beauty_fv)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager reference is dropped along with the view, so it is not held past the view's
        // lifetime.
        moduleManager = null
    }

    override fun onResume() {
        super.onResume()

        // This call is null-checked because faceUnityView is assigned only in setupView.
        faceUnityView?.m()
    }

    override fun onStart() {
        super.onStart()
        setWindowSize(1.0f, 0f)
    }
}
