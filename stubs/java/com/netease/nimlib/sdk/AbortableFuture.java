/*
 * Stand-in for the NIM IM SDK: an InvocationFuture whose answer can still be dropped with abort.
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
