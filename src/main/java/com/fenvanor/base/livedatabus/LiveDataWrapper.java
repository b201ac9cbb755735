/*
 * A named channel of LiveDataBus: a MutableLiveData whose value may be set from any thread
 * (off the main thread it is posted).
 */
package com.fenvanor.base.livedatabus;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

public class LiveDataWrapper<T> extends MutableLiveData<T> {

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }
}
