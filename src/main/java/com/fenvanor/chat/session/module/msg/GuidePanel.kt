/*
 * Shows a highlight overlay around an anchor view, together with a hint layout. showGuideAt posts
 * its work to the anchor's queue, so the checks on the fragment and on this panel's lifecycle run
 * when the post executes, not when it is called. Before the overlay is shown, the hint's state box
 * is measured and its bottom margin is lowered by half its height. A button inside the hint
 * dismisses the overlay.
 */
package com.fenvanor.chat.session.module.msg

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.fenvanor.chat.R
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.ui.view.GuideView
import com.hjq.shape.layout.ShapeFrameLayout
import config.ChannelConfig
import app.filelog.LogUtils
import util.StringUtils

class GuidePanel(lifecycleOwner: LifecycleOwner) : LifecycleImpl(lifecycleOwner) {

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("onDestroy=========>")
    }

    fun showGuideAt(anchorView: View,fragment: Fragment) {
        anchorView.post {
            // A removed or detached fragment could make requireContext below throw, so the guide
            // is dropped instead.
            if (fragment.isRemoving || fragment.isDetached) {
                return@post
            }
            if (isDestroyed()) {
                return@post
            }
            if (!isActive()) {
                return@post
            }
            val context = fragment.requireContext()
            val guideView = View.inflate(fragment.requireContext(), R.layout.chat_msg_guide_view_layout, null)
            val stateLayout = guideView.findViewById<ShapeFrameLayout>(R.id.chat_filter_state_fl)!!
            val guide = GuideView.Builder(context)
                .setTargetView(anchorView)
                .setHintView(guideView)
                .setmForm(GuideView.Form.REACTANGLE)
                .create()

            // Move the hint by half its height; the immersive layout also adds the status bar height
            if (ChannelConfig.isImmersive) {
                // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the box's natural
                // height even before it is attached.
                stateLayout.measure(0, 0)
                val height = stateLayout.measuredHeight
                var layoutParams = stateLayout.layoutParams as? ConstraintLayout.LayoutParams
                val value = layoutParams?.bottomMargin?.toFloat() ?: 0f
                // With margin 20, status bar 24 and height 60: 20 + 24 - 30 + 0.5 = 14.5, which
                // truncates to 14. The +0.5 rounds positive results to the nearest pixel.
                layoutParams?.bottomMargin = (value + StringUtils.getStatusBarHeight(context) - height / 2f + 0.5f).toInt()
                stateLayout.layoutParams = layoutParams
            } else {
                stateLayout.measure(0, 0)
                val height = stateLayout.measuredHeight
                var layoutParams = stateLayout.layoutParams as? ConstraintLayout.LayoutParams
                val value = layoutParams?.bottomMargin?.toFloat() ?: 0f
                // This applies the same half-height shift, but adds 2dp instead of the status bar.
                // toInt truncates toward zero; for example, 10 - 30 + 6 = -14.
                layoutParams?.bottomMargin = (value-height/2f+ StringUtils.dp2px(context,2f)).toInt()
                stateLayout.layoutParams = layoutParams
            }

            // The overlay is shown only after the margin change, so the hint appears at its
            // adjusted position.
            guide.show()

            guideView.findViewById<View>(R.id.home_re_next_setup_tv)?.setOnClickListener {
                guide?.dismiss()
            }
        }
    }


}
