/*
 * Stand-in for the NIM IM SDK: the observer interface. Keeps nothing; the in-memory store calls
 * onEvent on the main thread for each event an observer was registered for.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
