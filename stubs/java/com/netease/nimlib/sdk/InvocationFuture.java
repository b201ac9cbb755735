/*
 * Stand-in for the NIM IM SDK: the handle of an asynchronous request, on which the caller sets
 * the callback that receives the answer.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
