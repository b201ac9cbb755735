/*
 * The gift list of a gift panel (/chat/gifts, gift_scenes): the backend's gifts on a gift page
 * (SubGiftsFragment), or the backpack (MineBackpackFragment) from its tab; tapping a gift selects
 * it (GiftsPanel.selectedGift) and Send gives it to the panel's receiver. A refusal for want of
 * coins opens the recharge sheet.
 */
package com.fenvanor.gifts.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.AppPayload
import com.fenvanor.common.bean.TriggerScene
import com.fenvanor.gifts.GiftsPanel
import toast.ToastUtils

@Route(path = "/chat/gifts")
class GiftsFragment : AppFragment() {

    private var panel: GiftsPanel? = null

    fun attachPanel(panel: GiftsPanel) { this.panel = panel }

    override fun getLayoutId(): Int = R.layout.chat_fragment_gifts

    override fun initView() {
        findViewById<View>(R.id.chat_gifts_send_tv)?.setOnClickListener { send() }
        findViewById<View>(R.id.chat_gifts_all_tv)?.setOnClickListener { showGifts() }
        findViewById<View>(R.id.chat_gifts_backpack_tv)?.setOnClickListener { showPage(MineBackpackFragment()) }
    }

    override fun initData() = showGifts()

    private fun showGifts() {
        val p = panel ?: return
        p.gifts().observe(viewLifecycleOwner) { gifts ->
            showPage(SubGiftsFragment().apply { setData(gifts, 4, p.scenes().value) })
        }
    }

    private fun showPage(page: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.chat_gifts_page_fl, page).commitAllowingStateLoss()
    }

    private fun send() {
        val p = panel ?: return
        val gift = GiftsPanel.selectedGift().value
        if (gift == null) { ToastUtils.showRes(R.string.chat_gift_select_first); return }
        p.sendGift(gift, 1, null).observe(viewLifecycleOwner) { result ->
            if (result.mIsSuccess) ToastUtils.showRes(R.string.chat_gift_sent)
            else if (result.errorCode == 400) AppRouter.showRechargeOrWallet(true, childFragmentManager, null, AppRouter.toPayloadJson(AppPayload(TriggerScene.SEND_GIFT.type)), null)
        }
    }

    companion object {
        fun newInstance(scenes: Int): GiftsFragment =
            GiftsFragment().apply { arguments = Bundle().apply { putInt("gift_scenes", scenes) } }
    }
}
