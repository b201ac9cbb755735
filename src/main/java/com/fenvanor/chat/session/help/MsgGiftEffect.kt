/*
 * Queues gift animation URLs from incoming IM messages for one session and plays them one at a
 * time, either over the container or, when there is no container, in a dialog. Messages are
 * filtered on a worker thread into giftQueue. playNext then takes the next URL and shows it on the
 * main thread. Each end, error or parse callback calls playNext again, so the chain runs until the
 * queue is empty and the container is hidden. In the chat scene, the URL being played is parked in
 * MsgHelper's session map so it can be replayed on the next resume.
 */
package com.fenvanor.chat.session.help

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import alphaplayer.PlayerActionListener
import alphavideo.AlphaPlayerHelper
import app.filelog.LogUtils
import com.fenvanor.chat.attachment.GiftsMsgAttachment
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.gifts.bean.GiftsScenes
import com.fenvanor.gifts.dialog.SVGAEffectDialogFragment
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.ScaleType
import task.TaskScheduler
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedList

/**
 * 礼物特效展示员
 */
class MsgGiftEffect(
    val sessionType: SessionTypeEnum?,
    val sessionId: String?,
    val manager: FragmentManager,
    private val giftsScenes: GiftsScenes,
    lifecycleOwner: LifecycleOwner,
    private val container: FrameLayout?
): LifecycleImpl(lifecycleOwner) {
    /**
     * True while messageObserver is registered, so setObserving only registers or unregisters when
     * the state actually changes.
     */
    private var isListened = false
    private var playerController: PlayerController? = null
    private var svgaView: SVGAImageView? = null
    /**
     * FIFO of pending gift URLs. It is filled from the worker thread and polled on the main
     * thread, so every access synchronizes on the list itself.
     */
    private val giftQueue = LinkedList<String>()

    /**
     * True while a play chain is running. enqueueGiftUrl reads it on the worker thread to decide
     * whether to start one, which is why it is volatile.
     */
    @Volatile
    private var mIsPlayingSVGA: Boolean = false

    /**
     * True from the creation of svgaView until destroySvgaView runs. Parse results and retries
     * arriving while it is false are dropped.
     */
    private var hasView: Boolean = false // 实际是否有view 用于延时释放 泄漏

    /**
     * 释放通知
     */
    private var mDelayRelease: Runnable? = null

    /**
     * Null or empty batches are ignored. Other batches go to dispatchMessages with las false, so
     * every matching gift is queued.
     */
    private val messageObserver = Observer<List<IMMessage>> { messages ->
        messages?.takeIf { it.isNotEmpty() }?.let { dispatchMessages(it) }
    }

    companion object {
        /**
         * Reaches the effect through a WeakReference, so the player controller does not keep it
         * alive. Callbacks arriving after it is collected do nothing.
         */
        private class PlayerCallback(msgGiftEffect: MsgGiftEffect): PlayerActionListener {
            private val contextRef = WeakReference(msgGiftEffect)

            override fun onStart() {
                LogUtils.logDebug("startAction======>")
                contextRef.get()?.onAlphaPlayStart()
            }

            override fun onEnd() {
                LogUtils.logDebug("endAction======>")
                contextRef.get()?.onAlphaPlayEnd()
            }

            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType) {
                LogUtils.logDebug("onVideoSizeChanged======videoWidth=$videoWidth;videoHeight=$videoHeight")
            }
        }

        /**
         * Every outcome of the dialog only dismisses it. Only onDestroy moves on, so playNext runs
         * once per dialog however it was closed.
         */
        private class DialogCallback(private val fragment: SVGAEffectDialogFragment, private val mgEffect: MsgGiftEffect)
            : SVGAEffectDialogFragment.EffectCallback {
            override fun onError() {
                LogUtils.logDebug("onError======>")
                fragment.dismissAllowingStateLoss()
            }

            override fun onCompleted() {
                LogUtils.logDebug("onCompleted======>")
                fragment.dismissAllowingStateLoss()
            }

            override fun onUserClose() {
                LogUtils.logDebug("onUserClose======>")
                fragment.dismissAllowingStateLoss()
            }
            override fun onProgress(progress: Int, max: Double) {
            }

            override fun onDestroy() {
                LogUtils.logDebug("onDestroy======>")
                mgEffect.playNext()
            }
        }

        /**
         * onError() moves on via tryPlayNext, and onComplete() hands the parsed entity to
         * showSvgaEntity. Both reach the effect through a WeakReference.
         */
        private class ParseCallback(ctx: MsgGiftEffect) : SVGAParser.ParseCompletion {
            private val ctxRef = WeakReference(ctx)
            override fun onError() {
                ctxRef.get()?.tryPlayNext()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                ctxRef.get()?.showSvgaEntity(videoItem)
            }
        }

        /**
         * Posted by hideGiftAsync 10 s after the queue drained. An svga gift arriving in the
         * meantime cancels it through removeDestroyTask.
         */
        private fun MsgGiftEffect.releaseSvgaViewTask() {// 超过一段时间才释放
            LogUtils.logDebug("延时 释放svga view------->${isDestroyed()}")
            if (isDestroyed()) return
            destroySvgaView()
        }
        /**
         * Runs on the main executor. The destroyed check covers the gap between posting and
         * running.
         */
        private fun MsgGiftEffect.showGiftAsync(it: String) {
            if (isDestroyed()) return
            showGift(it)
        }

        private fun MsgGiftEffect.hideGiftAsync() {
            if (isDestroyed()) return
            mDelayRelease?.let {
                LogUtils.logDebug("发送延时任务 移除svga view--->")
                // Removing before posting restarts the 10 s timer instead of stacking a second
                // release. mDelayRelease stays null until an svga view has been made, so after
                // mp4-only playback only the container is hidden.
                container?.removeCallbacks(it)
                container?.postDelayed(it, 10 * 1000) // 10s 内无动效释放
            }
            container?.visibility = View.GONE
        }

        /**
         * Runs on the worker executor and walks the batch newest first. For this session's
         * messages, chat-scene gifts with eventType 1 and Team gifts whose play is false are
         * skipped. For example, with the batch [g1, g2, g3] and las true, g3 is queued and the
         * method returns.
         */
        private fun MsgGiftEffect.processMessages(messages: List<IMMessage>?, las: Boolean = false) {
            if (isDestroyed()) return
            messages?.takeIf { it.isNotEmpty() }?.let { messages ->
                for (msg in messages.asReversed()) {
                    if (isDestroyed()) return
                    if (msg.sessionType == sessionType && msg.sessionId == sessionId) {
                        msg.attachment?.let msgAt@{
                            if (it is GiftsMsgAttachment) {
                                if (giftsScenes == GiftsScenes.CHAT && it.eventType == 1){
                                    LogUtils.logDebug("当前是单聊界面，接收到的是视频通话礼物消息，不处理==>")
                                    return@msgAt
                                }
                                if (sessionType == SessionTypeEnum.Team && !it.play) {
                                    return@msgAt
                                }
                                enqueueGiftAttachment(it)
                                // 增加的消息只播放 最后一条
                                if (las) {
                                    LogUtils.logDebug("从消息未读数获取的数据，只播放一个礼物动效=------------>")
                                    return
                                }
                            }
                        }

                    }else if (sessionId == null && sessionType == null) {
                        // With no session set, only the VIDEO_CALL scene queues gifts, and only
                        // those with eventType 1, from any sender.
                        if (giftsScenes == GiftsScenes.VIDEO_CALL) {
                            msg.attachment?.let msgAt@{
                                if (it is GiftsMsgAttachment) {
                                    if (it.eventType == 1){
                                        LogUtils.logDebug("视频通话场景 =======>")
                                        return@msgAt enqueueGiftAttachment(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } //---------------------end of companion object-----------------------------

    /**
     * 从消息中获取礼物动效
     */
    private fun enqueueGiftAttachment(it: GiftsMsgAttachment) {
        // A gift is queued only when giftBean has isAvgView == 1 and a non-null url; otherwise it
        // is dropped silently.
        val url = it.giftBean?.url?.takeIf { au -> it.giftBean?.isAvgView == 1 } ?: return
        enqueueGiftUrl(url)
    }

    /**
     * 加入到等待显示队列中
     */
    private fun enqueueGiftUrl(url: String) {
        LogUtils.logDebug("addGiftsMsg  mIsPlayingSVGA=${ mIsPlayingSVGA }====$url")
        // A running chain will pick this URL up at its next end callback; otherwise a chain is
        // started now.
        synchronized(giftQueue) {
            giftQueue.add(url)
            if (mIsPlayingSVGA) {
                return
            }
            mIsPlayingSVGA = true
        }
        playNext()
    }

    /**
     * Repeat calls are harmless because of the hasView check. The callback is cleared before
     * teardown so the view stops calling back into this object.
     */
    private fun destroySvgaView() {
        if (!hasView) return
        LogUtils.logDebug("destroySVGAView--->")
        removeDestroyTask()
        svgaView?.let { view ->
            view.setCallback(null)
            view.stopAnimation()
            view.clear()
            container?.removeView(view)
        }
        svgaView = null
        hasView = false
    }

    private fun isChatScene(): Boolean {
        return giftsScenes == GiftsScenes.CHAT
    }
    /**
     * svga 播放流程
     */
    private fun showSvgaEntity(videoItem: SVGAVideoEntity) {
        // If the effect is destroyed or the view was released while parsing, clear() is called on
        // the entity and it is never shown.
        if (isDestroyed() || !hasView) {
            videoItem.clear()
            return
        }
        svgaView.let {
            if (it == null) {
                videoItem.clear()
                return@let
            }
            container?.visibility = View.VISIBLE
            it.setVideoItem(videoItem)
            it.startAnimation()
        }
    }

    /**
     * Used after a failed parse. If the view has already been released, the chain stops here
     * instead of restarting.
     */
    private fun tryPlayNext() {
        if (isDestroyed() || !hasView) return
        playNext()
    }

    private fun pollPendingGift(): String? {
        return synchronized(giftQueue) {
            giftQueue.pollFirst()
        }
    }

    private fun onAlphaPlayEnd() {
        if (isDestroyed()) return
        container?.visibility = View.GONE
        playNext()
    }

    /**
     * Playback has started, so the parked URL is dropped and will not replay on the next resume.
     */
    private fun onAlphaPlayStart() {
        if (isDestroyed()) return
        container?.visibility = View.VISIBLE
        clearCachedGift()
    }

    /**
     * For example, with a queue of [a.svga], a is polled, the flag is set and showGiftAsync is
     * posted. When playback finishes, onFinished() calls playNext again, finds the queue empty,
     * clears the flag and posts hideGiftAsync. If the owner is inactive, the flag is cleared and
     * onResumed restarts the chain.
     */
    private fun playNext() {
        if (!isActive()) {
            mIsPlayingSVGA = false
            return
        }
        val url = synchronized(giftQueue) {
            pollPendingGift().also { u -> mIsPlayingSVGA = u != null }
        }
        if (url != null) {
            TaskScheduler.getInstance().mainExecutor().execute { showGiftAsync(url) }
        } else {
            LogUtils.logDebug("没有礼物svga可播放=======>")
            TaskScheduler.getInstance().mainExecutor().execute { hideGiftAsync() }
        }
    }

    /**
     * An .mp4 goes to the alpha player only if a controller exists. Other URLs are parsed: strings
     * starting with http as a URL, anything else by passing the string to decodeFromAssets().
     */
    private fun playUrl(it: String) {
        if (it.endsWith(".mp4")) {
            container?.visibility = View.VISIBLE
            playerController?.let { c ->
                AlphaPlayerHelper.play(c, it)
            }

        } else {
            val parser = SVGAParser.shareParser()
            if (it.startsWith("http")) {
                try {
                    parser.decodeFromURL(URL(it), ParseCallback(this))
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    // A malformed URL skips this gift and keeps the chain moving.
                    tryPlayNext()
                }
            } else {
                parser.decodeFromAssets(it, ParseCallback(this))
            }
        }
    }

    fun dispatchMessages(messages: List<IMMessage>?, las: Boolean = false) {
        if (isDestroyed()) return
        // Filtering is moved off the caller's thread; queued gifts are shown later on the main
        // executor.
        TaskScheduler.getInstance().workExecutor().execute { processMessages(messages, las) }
    }

    /**
     * Without a container, only .svga is shown, in a dialog whose onDestroy continues the chain.
     * Other URLs are skipped.
     */
    private fun showGift(it: String) {
        container?.let { c ->
            showGiftInContainer(c, it)
        } ?: run {
            if (it.endsWith(".svga")) {
                val fragment = SVGAEffectDialogFragment.newInstance(it)
                fragment.setEffectCallback(DialogCallback(fragment, this))
                LogUtils.logDebug("show=======>")
                fragment.show(manager, "SVGAEffectDialogFragment")
            } else {
                playNext()
            }
        }
    }

    private fun removeDestroyTask() {
        mDelayRelease?.let {
            LogUtils.logDebug("removeDestroyTask--->")
            container?.removeCallbacks(it)
        }
    }

    private fun clearCachedGift() {
        // Only the chat scene with a known session keeps a parked URL.
        if (isChatScene() && sessionId != null) {
            MsgHelper.getSessionGiftUrls().remove(sessionId)
        }
    }

    private fun ensurePlayer(it: FrameLayout) {
        // The controller is created once, lazily, on the first mp4, and is reused afterwards.
        if (playerController == null) {
            playerController = AlphaPlayerHelper.createController(it, getLifecycleOwner(), PlayerCallback(this))
        }
    }

    /**
     * The svga view and mDelayRelease are created on first use and then reused. A reused view
     * cancels its pending release. Extensions other than .svga and .mp4 are skipped through
     * playNext.
     */
    private fun showGiftInContainer(it: FrameLayout, giftUrl: String) {
        if (giftUrl.endsWith(".mp4")) {
            ensurePlayer(it)
        }
        var showGift = false
        if (giftUrl.endsWith(".svga")) {
            if (!hasView) {
                if (mDelayRelease == null) mDelayRelease = Runnable { releaseSvgaViewTask() }
                hasView = true
                svgaView = SVGAImageView(it.context).also { view ->
                    view.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                    view.loops = 1
                    it.addView(view)
                    view.setCallback(object : com.opensource.svgaplayer.SVGACallback {
                        // Makes clearCachedGift run only on the first frame of each play. It is
                        // reset in onFinished().
                        private var mIsFirstAct = false
                        override fun onStep(frame: Int, percentage: Double) {
                            if (!mIsFirstAct) {
                                mIsFirstAct = true
                                clearCachedGift()
                            }
                        }

                        override fun onRepeat() {
                        }

                        // onFinished() ends one play: it resets the first-frame flag and continues
                        // the chain.
                        override fun onFinished() {
                            mIsFirstAct = false
                            LogUtils.logDebug("onFinished======>")
                            playNext()
                        }

                        override fun onPause() {
                        }
                    })
                }
            }else {
                removeDestroyTask() // 有预览 无需释放
            }
            showGift = true
        } else if (giftUrl.endsWith(".mp4")) {
            showGift = true
        }

        if (showGift) {
            // The URL is parked before playback, so a screen torn down mid-play replays it on the
            // next resume.
            if (isChatScene() && sessionId != null) {
                MsgHelper.getSessionGiftUrls().put(sessionId, giftUrl)
            }
            playUrl(giftUrl)
        } else {
            playNext()
        }
    }

    /**
     * In the chat scene, only the last queued URL is parked for the session and the rest are
     * dropped. Then the view is released, observing stops, and mDelayRelease is nulled so no later
     * release is posted.
     */
    override fun onViewDestroyed() {
        super.onViewDestroyed()

        container?.let {
            playerController?.h(it)
        }
        playerController?.y()
        if (isChatScene() ) {
            synchronized(giftQueue) {
                giftQueue.pollLast()?.let { url ->
                    sessionId?.let {
                        MsgHelper.getSessionGiftUrls().put(it, url)
                    }
                }
                giftQueue.clear()
            }
        }
        destroySvgaView()
        setObserving(false)
        mIsPlayingSVGA = false
        mDelayRelease = null
    }
    /**
     * Only on the first resume, the session's parked URL is taken out and queued. Every resume
     * restarts the chain if it isn't running, for example after playNext stopped because the owner
     * was inactive.
     */
    override fun onResumed() {
        super.onResumed()
        if (!hasResumed()) {
            setHasResumed(true)
            sessionId?.let {
                MsgHelper.getSessionGiftUrls().remove(it)?.let { url ->
                    enqueueGiftUrl(url)
                }
            }
        }
        if (!mIsPlayingSVGA) {
            playNext()
        }
    }

    /**
     * Toggles registration with the message service only on a change, so repeated calls never
     * register twice.
     */
    fun setObserving(on: Boolean) {
        if (isListened != on) {
            isListened = on
            ConversationManager.getMsgServiceObserve().observeReceiveMessage(messageObserver, on)
        }
    }
}
