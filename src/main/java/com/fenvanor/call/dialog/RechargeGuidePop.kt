/*
 * Shows a centered recharge prompt during a call, with the other party's avatar, a tip chosen by
 * call type, and a recharge button labelled with a seconds countdown. Each emission of the call
 * timer LiveData adds one to elapsed, and the label shows totalSeconds minus elapsed. In init the
 * pop registers as the message listener and with org.greenrobot.eventbus.EventBus.getDefault(). onDismiss undoes both registrations.
 * A message of type 601, or a UserInfoRefresh with payStatus true, calls dismiss().
 */
package com.fenvanor.call.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import click.ViewClickHelper
import com.alibaba.fastjson.JSON
import com.fenvanor.call.business.CallManager
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatLayoutPopRechargeGuideBinding
import com.fenvanor.common.bean.NimMessage
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.ui.widget.BaseCenterPop
import im.ImMessageListener
import image.ImageLoader
import app.filelog.LogUtils
import app.route.AppRouter

class RechargeGuidePop(
    context: FragmentActivity,
    private val totalSeconds: Int,
    private val callType: Int
) : BaseCenterPop(context), ImMessageListener {

    private var activity: FragmentActivity = context
    private var binding: ChatLayoutPopRechargeGuideBinding? = null
    /**
     * Counts timer emissions since this pop was created; it never reads the timer's own value.
     */
    private var elapsed: Int = 0
    /**
     * Mirrors whether this pop is registered, so setObserving calls the message service only when
     * the state changes.
     */
    private var observing = false
    private val countdownObserver = Observer<Any?> {
        // Each emission counts as one tick whatever its value, so with totalSeconds 30,
        // five emissions show 25s.
        this.elapsed = this.elapsed+1
        this.updateCountdown()
    }

    init {
        setOutSideDismiss(false)
        // initViews must run first because it assigns binding; the later steps reach views through
        // safe calls and would silently do nothing before it.
        initViews()
        updateUserInfoViews()
        initListeners()
        showPopupWindow()
    }

    private fun observeCountdown() {
        CallManager.getInstance().getCallTimerLiveData()
            .observe(activity, countdownObserver)
    }

    @SuppressLint("SetTextI18n")
    private fun updateUserInfoViews() {
        val otherUserInfo = CallManager.getInstance().getCallData().otherUserInfo
        if (otherUserInfo != null) {
            val thumbAvatar = otherUserInfo.avatar
            // The avatar loads only when otherUserInfo is present; otherwise the image keeps its
            // layout default.
            ImageLoader.loadImageWithError(context, thumbAvatar, binding?.mIvAvatar, R.drawable.error)
        }
        val meUserInfo = CallManager.getInstance().getCallData().meUserInfo
        // The tip is set only when meUserInfo is non-null, although the text itself does not read
        // it.
        if (meUserInfo != null) {
            // 3 is a video call
            val rechargeTip = if (callType == 3) {
                context.getString(R.string.base_recharge_tip_des)
            } else {
                context.getString(R.string.base_recharge_tip_des2)
            }
            binding?.mTvTip?.text = rechargeTip
        }
        // Shows the full totalSeconds before the first tick arrives.
        setCountdownText(totalSeconds)
    }

    private fun initListeners() {
        observeCountdown()
        binding?.mIvClose?.let {
            ViewClickHelper
                .setClickListener(it) {
                    dismiss()
                }
        }
        binding?.mTvRecharge?.let {
            ViewClickHelper
                .setClickListener(it) {
                    // The recharge dialog opens on top, and this pop is left as it is.
                    AppRouter.showRecharge(true, activity.supportFragmentManager)
                }
        }
    }

    private fun initViews() {
        binding = ChatLayoutPopRechargeGuideBinding.bind(this.findViewById(R.id.mClRechargeRoot))
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        setObserving(true)
    }

    private fun setObserving(observing: Boolean) {
        if (this.observing != observing) {
            this.observing = observing
            AppRouter.getNimService().observeMessage(this, this.observing)
        }
    }

    private fun updateCountdown() {
        // remain turns negative once elapsed passes totalSeconds; setCountdownText covers that
        // case.
        val remain = totalSeconds - elapsed
        setCountdownText(remain)
    }

    private fun setCountdownText(seconds: Int) {
        // At zero or below the seconds suffix is dropped, so 0 and -3 both show only the base
        // string.
        if (seconds > 0) {
            binding?.mTvRecharge?.text =
                context.getString(R.string.base_recharge_count) + " " + seconds + "s"
        } else {
            binding?.mTvRecharge?.text = context.getString(R.string.base_recharge_count)
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.chat_layout_pop_recharge_guide)
    }

    @org.greenrobot.eventbus.Subscribe
    fun changeUserInfoUi(userInfoRefresh: UserInfoRefresh) {
        LogUtils.logDebug("changeUserInfoUi")
        // Refreshes with payStatus false are logged and otherwise ignored.
        if (userInfoRefresh.payStatus) {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Unregisters so the message service stops delivering messages to the dismissed pop.
        setObserving(false)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        CallManager.getInstance().getCallTimerLiveData().removeObserver(countdownObserver)
    }

    override fun onReceiveMessage(nimMsg: NimMessage) {
        val content = nimMsg.content
        if (!TextUtils.isEmpty(content)) {
            try {
                // The brace check skips parsing for plain text, and parse errors from malformed
                // JSON are caught and printed.
                if (content.startsWith("{") && content.endsWith("}")) {
                    val jsonObject = JSON.parseObject(content)
                    if (jsonObject.containsKey("type") && jsonObject.getIntValue("type") == 601) {
                        dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
