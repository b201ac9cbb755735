/*
 * What a web page asks the app to do through its JS bridge: open the page named pageName (a
 * PageNames key) with the recharge scenes and source to report, open a user (pageUserId), or,
 * in a notification, pageInfo says what to refresh.
 */
package com.fenvanor.common.bean;

public class JumpAppBean {
    public String pageName;
    public String pageInfo;
    public String pageUserId;
    /** The payment's scenes as the page sent them (passed on as JSON). */
    public Object scenes;
    public String source;
}
