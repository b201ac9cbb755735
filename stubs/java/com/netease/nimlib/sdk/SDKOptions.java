/*
 * Stand-in for the NIM IM SDK: start-up options. The in-memory store reads none of them but the
 * app key, which it keeps for whoever asks.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
}
