/*
 * Shows a vertically paging, looping list of users and advances it one item at a time on a timer.
 * bindLifecycle ties the view to an owner: the first resume requests the gift list once, and a
 * non-empty result makes the view visible, fills the adapter and starts scrolling. Pause stops the
 * ticks and destroy tears everything down. Single users arriving as TV_WALL_DATA events are queued
 * and inserted one per tick a few items ahead. All timing runs on a main-looper handler through
 * message 8 and delayed runnables.
 */
package com.fenvanor.home.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.RequestCallback2
import click.ViewClickHelper
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.view.NoScrollRecyclerView
import com.fenvanor.home.R
import com.fenvanor.home.bean.TvWallUserBean
import com.fenvanor.home.ui.adapter.TvWallAdapter
import com.fenvanor.websocket.utils.EventID
import app.events.EventBus
import app.events.EventListener
import app.filelog.LogUtils
import json.GsonHolder
import http.HttpClient
import request.HttpRequestBuilder
import app.route.AppRouter
import java.util.LinkedList
import kotlin.math.abs

class NewTvWallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver, EventListener {
    /**
     * Adapter position the auto-scroll targets; re-synced to the first visible item when it
     * drifts.
     */
    private var currentPosition =  0
    /**
     * Users from events waiting to be inserted, one per scroll tick; cleared on destroy.
     */
    private val pendingUsers = LinkedList<TvWallUserBean>()
    /**
     * Limits the gift list request to the first resume of this view instance.
     */
    private var dataRequested  = false
    private var destroyed  = false
    /**
     * Starts true and gates auto-scroll; pause clears it and resume sets it again.
     */
    private var resumed   = true
    private var eventRegistered  = false
    private val adapter : TvWallAdapter
    private val recyclerView : NoScrollRecyclerView
    /**
     * Nullable so it can be dropped on destroy; later handler?. calls then do nothing.
     */
    private var handler : Handler? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.home_layout_new_tv_wall,this,true)
        val tvDes = findViewById<View>(R.id.home_tv_wall_des_tv)
        ViewClickHelper.setOnClick(tvDes) {
            AppRouter.openWebView(HttpsConfig.inviteGoTvUrl)
        }
        recyclerView = findViewById<NoScrollRecyclerView>(R.id.home_tv_wall_rv)!!
        recyclerView.itemAnimator = null
        recyclerView.setHasFixedSize(true)
        adapter = TvWallAdapter()
        recyclerView.layoutManager = TvWallLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        // Snaps each item into place after a smooth or instant scroll.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        val looper = Looper.getMainLooper()
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                handleScrollMessage(msg)
            }
        }
        // Event registration starts at construction, while the view stays hidden until the gift
        // list returns data.
        setEventRegistered(true)
        visibility = View.GONE
    }

    private fun insertPendingUser() {
        if (destroyed) {
            return
        }
        val data = pendingUsers.pollFirst()
        data?.let {
            // Targets three positions past the real index of the current item; a negative or too
            // large index appends instead, e.g. index 5 with 6 items gives 8 > 6, so it inserts at
            // 6.
            val pos = adapter.mapPositionToReal(currentPosition) + 3
            var realPos = pos
            if (pos < 0 || pos > adapter.getDataSize()) {
                realPos = adapter.getDataSize()
            }
            LogUtils.logDebug("insertNewTvWallData pos====$realPos")
            adapter.addUser(it, realPos)
        }
    }

    private fun loadGiftList(owner: LifecycleOwner) {
        val data : MutableMap<String, Any> = HashMap()
        data["page.current"] = 1
        // Requests the first page of 28 entries.
        data["page.size"] = 28
        HttpClient.request(owner, HttpRequestBuilder.create("/im/tv-wall/giftList").params(data),"/im/tv-wall/giftList", object :RequestCallback2<HttpData<List<TvWallUserBean>>>{
            override fun onSuccess(result: HttpData<List<TvWallUserBean>>) {
                val giftList = result.data
                giftList?.let {
                    if (it.isNotEmpty()) {
                        visibility = View.VISIBLE
                        // Pending ticks are removed before the data is replaced, so none acts on
                        // old positions, then the position is reset.
                        cancelScroll()
                        adapter.setData(it)
                        resetScrollPosition()

                        // Scrolling restarts only while resumed, since a pause in the meantime
                        // must keep it stopped.
                        if (resumed) {
                            restartAutoScroll()
                        }
                    }
                }

            }
        })
    }

    // Message 8 advances the wall by one item and is re-sent every 3000 ms
    private fun handleScrollMessage(msg: Message) {
        if (destroyed) {
            return
        }
        // Any failed check ends the chain, because the next tick is sent only inside this block.
        if (msg.what == 8 && adapter.canLoop() && resumed) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            this.currentPosition++
            var smoothScroll = true
            // E.g. current 10 and first visible 10 gives 11, a distance of 1, so it smooth
            // scrolls; if the first visible item is 14, it jumps straight to 15.
            if (abs(currentPosition - firstItem) != 1) {
                currentPosition = firstItem + 1
                smoothScroll = false
            }
            // Near the ends of the looping range, the adapter maps the position to its offset
            // counterpart, which is reached by an instant jump.
            if (adapter.isEdgePosition(currentPosition)) {
                currentPosition = adapter.getOffsetPosition(currentPosition)
                recyclerView.scrollToPosition(currentPosition)
            } else {
                if (smoothScroll) recyclerView.smoothScrollToPosition(currentPosition)
                else recyclerView.scrollToPosition(currentPosition)
            }
            // The queued user goes in 200 ms after the scroll starts; then the next tick is
            // scheduled.
            handler?.postDelayed({ insertPendingUser() }, 200)
            handler?.sendEmptyMessageDelayed(8, 3000)
        }
    }

    private fun setEventRegistered(value: Boolean) {
        // Skips repeated registration or unregistration with the same value.
        if (eventRegistered != value) {
            eventRegistered = value
            if (value) {
                EventBus.getInstance().register(this, *arrayOf(EventID.TV_WALL_DATA))
            } else {
                EventBus.getInstance().unregisterFor(arrayOf(EventID.TV_WALL_DATA))
            }
        }
    }

    override fun onEvent(eventId: EventID?, eventArgs: String?) {
        if (eventId == EventID.TV_WALL_DATA) {
            // Events are ignored until the first list has loaded.
            if (adapter.getDataSize() == 0) {
                return
            }
            // A null or unparsable result queues nothing.
            val data =  GsonHolder.getGson().fromJson(eventArgs, TvWallUserBean::class.java)
            data?.let {
                pendingUsers.addLast(it)
                LogUtils.logDebug("updateView new tvWall data====>")
            }
        }
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // An owner that is already destroyed gets no observer; events are simply unregistered.
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            setEventRegistered(false)
        } else {
            lifecycleOwner.lifecycle.addObserver(this)
            val state = lifecycleOwner.lifecycle.currentState
            // Repeated resume calls are harmless: dataRequested blocks a second request and
            // restartAutoScroll cancels before sending.
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                onResume(lifecycleOwner)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Set first so runnables and messages that are already queued return early.
        destroyed = true
        super.onDestroy(owner)
        pendingUsers.clear()
        LogUtils.logDebug("onDestroy========>")
        resumed = false
        setEventRegistered(false)
        owner.lifecycle.removeObserver(this)
        // Clears both scroll ticks and delayed insertions.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        LogUtils.logDebug("onPause========>")
        resumed = false
        cancelScroll()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        LogUtils.logDebug("onResume========>")
        this.resumed = true
        if (!dataRequested) {
            dataRequested = true
            loadGiftList(owner)
        }
        // Does nothing while the adapter cannot loop, e.g. before data arrives; the load callback
        // starts scrolling then.
        restartAutoScroll()
    }

    private fun cancelScroll() {
        handler?.removeMessages(8)
    }

    private fun restartAutoScroll() {
        if (adapter.canLoop()) {
            // Cancelling first keeps at most one tick message pending.
            cancelScroll()
            handler?.sendEmptyMessageDelayed(8, 3000)
        }
    }

    private fun resetScrollPosition() {
        currentPosition = adapter.getInitialPosition()
        // With a single item no jump is made.
        if (adapter.itemCount > 1) recyclerView.scrollToPosition(currentPosition)
    }

    /**
     * Keeps linear layout but slows smooth scrolling for the auto-advance.
     */
    internal inner class TvWallLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val linearSmoothScroller =
                object : LinearSmoothScroller(recyclerView.context) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // 300 ms per inch, e.g. 0.625 ms per pixel at 480 dpi, twelve times slower
                        // than the scroller's 25 ms per inch default.
                        return  300f / displayMetrics.densityDpi
                    }
                }
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
    }
}
