/*
 * Stand-in for the NIM IM SDK: which way a history query walks from its anchor: QUERY_OLD
 * returns older entries, QUERY_NEW newer ones.
 */
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
