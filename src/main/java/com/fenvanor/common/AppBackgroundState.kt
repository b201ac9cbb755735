/*
 * Whether the whole app is in the background (no screen started), as LiveData for the parts
 * that act on it (calls keep a foreground service, parked invites are answered on return).
 * Follows the process lifecycle; true once the last screen stops, false when one starts.
 */
package com.fenvanor.common

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner

object AppBackgroundState {
    private val state = MutableLiveData(false)
    @Volatile
    private var observing = false

    fun liveData(): LiveData<Boolean> {
        if (!observing) {
            observing = true
            val observe = Runnable {
                ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onStart(owner: LifecycleOwner) {
                        state.value = false
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        state.value = true
                    }
                })
            }
            if (Looper.myLooper() == Looper.getMainLooper()) observe.run() else Handler(Looper.getMainLooper()).post(observe)
        }
        return state
    }
}

/** The app's background state, read through the application. */
val CommonApplication.appBackgroundLiveData: LiveData<Boolean>
    get() = AppBackgroundState.liveData()
