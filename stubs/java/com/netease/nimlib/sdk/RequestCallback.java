/*
 * Stand-in for the NIM IM SDK: the answer to an asynchronous request. Keeps nothing; the
 * in-memory store calls exactly one of the three methods on the main thread.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
