/*
 * Stand-in for the NIM UIKit's loading row of a message list: the state of a page fetch at the
 * top (older) or bottom (newer) of the list, and the text that row shows for it.
 */
package com.netease.nim.uikit.common.ui.recyclerview.loadmore;

public class MsgListFetchLoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Shown only while a page is on its way. */
    public boolean isShown() {
        return status == STATUS_LOADING;
    }
}
