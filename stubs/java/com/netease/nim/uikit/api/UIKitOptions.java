/*
 * Stand-in for the NIM UIKit: the chat UI options the callers read (voice recording format and
 * length, read receipts).
 */
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

public class UIKitOptions {
    public RecordType audioRecordType = RecordType.AAC;
    /** Longest voice clip, in seconds. */
    public int audioRecordMaxTime = 60;
    public boolean shouldHandleReceipt = true;
}
