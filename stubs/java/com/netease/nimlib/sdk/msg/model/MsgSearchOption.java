/*
 * Stand-in for the NIM IM SDK: what a message search looks for: the text the message content
 * contains (case ignored) and at most how many messages it answers (newest first).
 */
package com.netease.nimlib.sdk.msg.model;

public class MsgSearchOption {
    private String searchContent;
    private int limit = 100;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
