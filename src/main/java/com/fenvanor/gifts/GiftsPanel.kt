/*
 * A screen's gift panel: the gift list (/chat/gifts, GiftsFragment) shown in the frame the
 * screen gives (GiftPanelData), for one receiver (setTargetId). show opens it; with auto the list
 * is only loaded in the background (the screen opens it when the user taps the gift entry).
 * sendGift sends gifts through the backend, which takes the price from the sender's diamonds and
 * refuses when they are short; the answer tells the screen. The gift picked in the list is
 * selectedGift, shared with the list pages.
 */
package com.fenvanor.gifts

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.callback.RequestCallback2
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.bean.TriggerScene
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.gifts.bean.GiftPanelData
import com.fenvanor.gifts.bean.GiftsScenes
import com.fenvanor.gifts.fragment.GiftsFragment
import http.HttpClient
import request.HttpRequestBuilder

class GiftsPanel(private val context: Context, owner: LifecycleOwner) : LifecycleImpl(owner) {

    private var data: GiftPanelData? = null
    private var activity: FragmentActivity? = null
    private var targetId: String? = null
    private var fragment: GiftsFragment? = null
    private var showing = false
    private var loading = false
    private val gifts = MutableLiveData<List<GiftBean>>()

    fun init(data: GiftPanelData, activity: FragmentActivity? = null) {
        this.data = data
        this.activity = activity
    }

    fun bindData(data: GiftPanelData, activity: FragmentActivity? = null) = init(data, activity)

    fun setTargetId(id: String?) { targetId = id }

    fun setTargetUserId(id: String?) = setTargetId(id)

    fun getTargetId(): String? = targetId

    fun scenes(): GiftsScenes = data?.scenes ?: GiftsScenes.CHAT

    /** The gift list, loaded once per panel. */
    fun gifts(): LiveData<List<GiftBean>> {
        if (gifts.value == null && !loading) loadGifts()
        return gifts
    }

    private fun loadGifts() {
        loading = true
        HttpClient.request(getLifecycleOwner(), HttpRequestBuilder.create(HttpsConfig.GIFT_LIST).param("scenes", scenes().value),
            object : RequestCallback2<HttpListData<GiftBean>> {
                override fun onSuccess(result: HttpListData<GiftBean>?) { loading = false; gifts.value = result?.data?.list ?: emptyList() }
                override fun onFailure(code: Int, message: String?) { loading = false }
            })
    }

    /** Opens the list in the screen's frame; auto only loads it. */
    fun show(manager: FragmentManager, auto: Boolean = false) {
        if (isDestroyed()) return
        if (auto) { gifts(); return }
        val container = data?.container ?: return
        if (container.id == View.NO_ID) return
        val f = fragment ?: GiftsFragment.newInstance(scenes().value).also { fragment = it }
        f.attachPanel(this)
        if (!f.isAdded) manager.beginTransaction().replace(container.id, f).commitAllowingStateLoss()
        container.visibility = View.VISIBLE
        showing = true
    }

    fun open(manager: FragmentManager) = show(manager)

    fun isShowing(): Boolean = showing

    fun isLoading(): Boolean = loading

    fun isAnimating(): Boolean = false

    fun dismiss() {
        data?.container?.visibility = View.GONE
        showing = false
    }

    fun hide() = dismiss()

    /**
     * Sends count of the gift to the receiver. The answer is true when it went out; a refusal
     * (not enough diamonds, no receiver) carries the backend's code and message.
     */
    fun sendGift(bean: GiftBean, count: Int, scene: TriggerScene?): LiveData<RespResult<Boolean>> {
        val result = MutableLiveData<RespResult<Boolean>>()
        val to = targetId
        if (to.isNullOrEmpty()) { result.value = RespResult.fail(-1); return result }
        val builder = HttpRequestBuilder.create(HttpsConfig.GIFT_SEND)
            .param("toUserId", to).param("giftId", bean.id).param("num", count).param("scenes", scenes().value)
        if (scene != null) builder.param("triggerScene", scene.name)
        HttpClient.request(getLifecycleOwner(), builder, true, true, object : RequestCallback2<HttpData<Any>> {
            override fun onSuccess(data: HttpData<Any>?) { result.value = RespResult.success(true) }
            override fun onFailure(code: Int, message: String?) {
                result.value = RespResult.fail<Boolean>(code).also { it.msg = message }
            }
        })
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        fragment = null
        activity = null
    }

    companion object {
        private val selected = MutableLiveData<GiftBean?>()

        @JvmStatic
        fun selectedGift(): MutableLiveData<GiftBean?> = selected
    }
}
