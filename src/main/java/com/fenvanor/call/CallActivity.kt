/*
 * Hosts the call screen: when recreated it restores the call into CallManager, it keeps the screen
 * on, and it shows a CallFragment in its container. For video calls only, initDatas inflates a
 * text input bar tied to the panel object, and that bar's send button posts trimmed text through
 * CallManager. Saved state carries the call data but not fragment state, so a recreated activity
 * restores the call first and then adds a fresh fragment. resetInputState shows the bar, hides its
 * scroll area, reveals it again after 150 ms and then posts a focus request.
 */
package com.fenvanor.call

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.call.business.CallManager
import com.fenvanor.call.fragment.CallFragment
import com.fenvanor.chat.R
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.chat.bean.CallData
import click.onClick
import app.filelog.LogUtils
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import http.HttpClient
import com.effective.android.panel.view.panel.IPanelView
import toast.ToastUtils

@Route(path = "/chat/call")
class CallActivity : AppActivity() {

    /**
     * Built only for video calls and null otherwise, so every panel call goes through a safe call.
     */
    private var panel: PanelSwitchHelper? = null
    private var inputView: View? = null
    private var inputScroll: View? = null
    private var inputEdit: EditText? = null

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_call
    }

    override fun shouldShowTitleBar(): Boolean {
        return false
    }

    override fun isCallEnabled(): Boolean {
        return false
    }

    override fun isMatchEnabled() = false

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun initData() {
        // Voice calls skip all of this, so the input fields stay null and resetInputState changes
        // nothing on them.
        if (CallManager.instance.isVideoCall()) {
            inputView = findViewById<ViewStub>(R.id.act_call_msg_input_new_stub)?.inflate()?.apply {
                this.onClick {
                    panel?.toKeyboardState()
                }
            }

            panel = PanelSwitchHelper.Builder(this)
                .addPanelChangeListener(object : OnPanelChangeListener {
                    override fun onPanel(panelInfo: IPanelView?) {}

                    override fun onNone() {
                        // When this callback fires the whole input bar is hidden, and only
                        // resetInputState makes it visible again.
                        inputView?.visibility = View.GONE
                    }

                    override fun onKeyboard() {

                    }

                    override fun onPanelSizeChange(
                        panelInfo: IPanelView?,
                        portrait: Boolean,
                        panelWidth: Int,
                        panelHeight: Int,
                        bottomMargin: Int,
                        horizontalMargin: Int
                    ) {
                        LogUtils.logDebug("onPanelSizeChange--->")

                    }
                })
                .addContentScrollMeasurer {
                    getScrollDistance { it }
                    getScrollViewId {
                        R.id.chat_call_input_scl
                    }
                }
                .build()

            inputScroll = inputView?.findViewById(R.id.chat_call_input_scl)
            inputScroll?.isClickable = true
            inputEdit = inputView?.findViewById(R.id.chat_call_input_edt)
            inputView?.findViewById<ImageView>(R.id.chat_call_input_send_iv)?.onClick {
                // When offline, sending stops here with a toast and the typed text stays in the
                // field.
                if (!HttpClient.isNetworkAvailable()) {
                    ToastUtils.show(context.getString(R.string.not_network))
                    return@onClick
                }

                val text = inputEdit?.text?.toString()?.trim()
                LogUtils.logDebug("发信息------text=$text")
                // Example: "  hi " trims to "hi" and is sent, while "   " trims to "" and is
                // dropped. A non-empty result also proves that text is non-null, which the !!
                // below relies on.
                if (!TextUtils.isEmpty(text)) {
                    val callInstance = CallManager.instance
                    val meUserInfo = callInstance.getMeUserInfo()
                    // If the local user's info is missing, nothing is sent and the field keeps its
                    // text.
                    if (meUserInfo != null) {
                        callInstance.sendTextMessage(text!!, meUserInfo.avatar)
                        inputEdit?.setText("")
                        panel?.resetState()
                    }
                }


            }


        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate, so CallManager already holds the restored call when the base
        // class setup runs.
        if (savedInstanceState != null) {
            val callData = savedInstanceState.getParcelable<CallData>("call_data")
            if (callData != null) {
                CallManager.instance.initCall(callData)
            }
            LogUtils.logDebug("savedInstanceState===$callData")
        }
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("CallPanel onDestroy--------->")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Overwriting these keys after super drops the saved fragment state. The framework then
        // recreates no fragments, and initViews adds a new CallFragment instead.
        outState.putParcelable("android:support:fragments", null)
        outState.putParcelable("android:fragments", null)
        outState.putParcelable("call_data", CallManager.instance.getCallData())
    }

    override fun initViews() {
        super.initViews()
        supportFragmentManager.beginTransaction().replace(
            R.id.chat_call_container_fl,
            CallFragment.newInstance(),
            "CallFragment"
        )
            .commit()

    }

    override fun playEnterAnimation() {
        super.playEnterAnimation()
        overridePendingTransition(R.anim.ui_anim_activity_bottom_enter, 0)
    }

    override fun finish() {
        super.finish()
        LogUtils.logDebug("CallPanel finish--------->")
        overridePendingTransition(0, R.anim.ui_anim_activity_bottom_exit)
    }

    fun resetInputState() {
        inputView?.visibility = View.VISIBLE
        inputScroll?.visibility = View.INVISIBLE
        // revealInput checks inputView again after 150 ms. If the bar was hidden in the meantime,
        // the scroll area stays invisible and focus is not requested.
        inputScroll?.postDelayed({ revealInput() }, 150)
        panel?.toKeyboardState()
    }

    private fun revealInput() {
        if (inputView?.isVisible == true) {
            inputScroll?.isInvisible = false
            inputEdit?.post { focusInput() }
        }
    }

    private fun focusInput() {
        inputEdit?.requestFocus()
    }
}
