/*
 * The layer of a live room where gift effects play; switched off (hidden) while the side drawer
 * is open.
 */
package com.fenvanor.live.ui.module

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class RoomGiftEffectsModule(
    roomId: String?, owner: LifecycleOwner, activity: FragmentActivity, rootView: View, container: ViewGroup
) : BaseLiveLifecycleModule(roomId, owner, activity, rootView, container) {

    fun setEffectsEnabled(enabled: Boolean) {
        container.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }
}
