/*
 * The PK bar of a live room: both hosts' avatars and scores, the fight's countdown and then its
 * result, the opponent's picture (for the host) with an overlay while it plays badly, and a follow
 * button for the opponent. It ticks once a second (clearRoomState, from the room's timer): when
 * the fight's time runs out it tells the listener (onPkStop), and when the result has shown its
 * time the PK closes (onPkEnd). A host sees the again-pop when a PK ends; a PK the other side
 * broke off is passed on as onPkCancel.
 */
package com.fenvanor.live.ui.module.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.live.PkListener
import com.fenvanor.common.bean.LivePkMessageData
import com.fenvanor.common.bean.LiveUserinfoBean
import com.fenvanor.common.bean.PKState
import com.fenvanor.common.bean.PkDetailBean
import com.fenvanor.live.R
import com.fenvanor.live.business.LiveManager
import com.fenvanor.live.dialog.pk.PkAgainBottomPop
import image.ImageLoader

/**
 * Inflates the bar once; show adds it to the container and release removes it. The phase state and
 * secondsLeft are set only by updatePkState, which updatePkDetail feeds from a server detail.
 * clearRoomState counts secondsLeft down, posting each tick onto the view's thread. Scores and the
 * opponent's side flow from updatePkData into the text views and then to the listener as an int
 * pair. updatePkState also writes the phase and PK id into the room data LiveManager holds for
 * roomId before it notifies the listener.
 */
class LivePkView(
    private val container: ViewGroup, private val isAnchor: Boolean, private val roomId: String?,
    private val fragmentManager: FragmentManager, private val lifecycleOwner: LifecycleOwner,
    private val listener: PkListener
) {
    private val root: View = LayoutInflater.from(container.context).inflate(R.layout.live_view_pk, container, false)
    private val stateText: TextView = find(R.id.live_pk_state_tv)
    private val ownScore: TextView = find(R.id.live_pk_own_score_tv)
    private val otherScore: TextView = find(R.id.live_pk_other_score_tv)
    private val remote: FrameLayout = find(R.id.live_pk_remote_fl)
    private val overlay: View = find(R.id.live_pk_overlay_v)
    private val follow: TextView = find(R.id.live_pk_follow_tv)

    private var state: PKState = PKState.PK_INIT
    /**
     * Seconds left in the current phase: the fight's time while running and the result's display
     * time once ended. Ticks stop at 0.
     */
    private var secondsLeft = 0
    /**
     * This host's own stream, set from outside. remoteStreamId arrives together with the remote
     * view.
     */
    private var streamId: String? = null
    private var remoteView: View? = null
    private var remoteStreamId: String? = null
    /**
     * The last opponent side seen. The avatar tap and the follow button send its userId, or an
     * empty string before any PK data arrived.
     */
    private var other: LivePkMessageData.PkSide? = null
    private var againPop: PkAgainBottomPop? = null
    /**
     * Checked by clearRoomState, because a tick posted before release can run after the bar is
     * removed.
     */
    private var released = false

    init {
        find<View>(R.id.live_pk_other_avatar_iv).setOnClickListener { listener.onPkTitle(other?.userId ?: "") }
        follow.setOnClickListener { listener.onNameChanged(other?.userId ?: "") }
    }

    /**
     * Field initializers run in declaration order, so root exists before these lookups. A missing
     * id throws during construction.
     */
    private fun <T : View> find(id: Int): T = root.findViewById<T>(id)!!

    fun show() {
        // The bar is added only while it has no parent, so repeated show calls add it once.
        if (root.parent == null) container.addView(root)
    }

    fun release() {
        released = true
        againPop?.dismiss()
        againPop = null
        container.removeView(root)
    }

    fun setStreamId(streamId: String?) {
        this.streamId = streamId
    }

    fun getOwnerStreamId(): String? = streamId

    /**
     * For the owner, both stream getters return the same own streamId.
     */
    fun getRemoteStreamId(isOwner: Boolean): String? = if (isOwner) streamId else remoteStreamId

    fun isRemoteShown(isOwner: Boolean): Boolean = if (isOwner) streamId != null else remoteView != null

    fun setRemoteView(view: View?, streamId: String?) {
        // Replaces any earlier remote view; passing null only removes it. Index 0 puts the video
        // beneath the frame's other children.
        remoteView?.let { remote.removeView(it) }
        remoteView = view
        remoteStreamId = streamId
        view?.let { remote.addView(it, 0) }
    }

    /**
     * A null argument leaves that avatar unchanged.
     */
    fun setAvatars(ownerAvatar: String? = null, otherAvatar: String? = null) {
        ownerAvatar?.let { ImageLoader.loadImage(container.context, it, find<ImageView>(R.id.live_pk_own_avatar_iv), R.drawable.error) }
        otherAvatar?.let { ImageLoader.loadImage(container.context, it, find<ImageView>(R.id.live_pk_other_avatar_iv), R.drawable.error) }
    }

    fun setOverlayVisible(visible: Boolean) {
        overlay.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPkPlayerVisible(visible: Boolean) {
        remote.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setStreamQualityBad(bad: Boolean) {
        // Only the overlay's opacity changes here; whether it shows is set separately by
        // setOverlayVisible.
        overlay.alpha = if (bad) 1f else 0.5f
    }

    fun setFollowed(followed: Boolean) {
        follow.setText(if (followed) R.string.live_pk_following else R.string.live_pk_follow)
    }

    fun isPkRunning(): Boolean = state == PKState.PK_RUNNING

    /** One second of the room's timer; it comes from a worker thread. */
    fun clearRoomState() {
        root.post {
            // Returning at 0 makes extra ticks do nothing, so each phase's listener call fires
            // once. For example, 2 → 1 shows "0:01", then 1 → 0 shows "0:00" and calls onPkStop if
            // running.
            if (released || secondsLeft <= 0) return@post
            secondsLeft--
            showTime()
            if (secondsLeft == 0) {
                if (state == PKState.PK_RUNNING) listener.onPkStop() else if (state == PKState.PK_END) listener.onPkEnd()
            }
        }
    }

    private fun showTime() {
        // Only a running fight shows the countdown, for example 125 as "2:05". Once ended, the
        // result text stays while closeTime runs down.
        if (state == PKState.PK_RUNNING) stateText.text = String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60)
    }

    fun updatePkData(data: LivePkMessageData) {
        data.own?.let { ownScore.text = it.score.toString() }
        data.other?.let { other = it; otherScore.text = it.score.toString() }
        // A missing side leaves its text unchanged, but the listener gets 0 for that side.
        listener.onPkScores(intArrayOf(data.own?.score ?: 0, data.other?.score ?: 0))
    }

    fun updatePkDetail(detail: PkDetailBean) {
        updatePkData(detail)
        // An unknown state code still updates the scores and leaves the phase unchanged. The ended
        // phase counts closeTime, any other phase counts duration.
        val detailState = PKState.getPKState(detail.state) ?: return
        updatePkState(detailState, if (detailState == PKState.PK_END) detail.closeTime else detail.duration, detail)
    }

    fun updatePkState(newState: PKState, seconds: Int, data: LivePkMessageData? = null) {
        // Captured before the overwrite, so the again-pop is built only on entering PK_END, not on
        // repeated end updates.
        val wasEnded = state == PKState.PK_END
        state = newState
        // A negative value keeps the current countdown.
        if (seconds >= 0) secondsLeft = seconds
        data?.let { updatePkData(it) }
        LiveManager.obtain().getRoomData(roomId)?.let { room ->
            room.pkState = newState
            // The stored pkId is overwritten only when the message carries one.
            data?.pkId?.let { room.pkId = it }
        }
        listener.onPkStateChanged(newState)
        when (newState) {
            PKState.PK_RUNNING -> showTime()
            PKState.PK_END -> {
                stateText.setText(
                    when (data?.result) {
                        // A result of 1 is a win and -1 a loss; any other value, or no data, is a
                        // draw.
                        1 -> R.string.live_pk_result_win
                        -1 -> R.string.live_pk_result_lose
                        else -> R.string.live_pk_result_draw
                    }
                )
                if (isAnchor && !wasEnded) {
                    againPop?.dismiss()
                    // Built from the last opponent side, so its fields stay null if no PK data has
                    // arrived yet.
                    val opponent = LiveUserinfoBean()
                    opponent.userId = other?.userId
                    opponent.nickname = other?.nickname
                    againPop = PkAgainBottomPop(container.context, opponent, roomId)
                }
            }
            PKState.PK_ERROR_END -> {
                stateText.setText(R.string.live_pk_broken)
                // The broken-off text is set before the listener hears of the cancel.
                listener.onPkCancel()
            }
            else -> {}
        }
    }
}
