/*
 * Event posted when a web page tells the app something that is not a refresh request: the
 * page's message as it sent it, for whichever screen listens.
 */
package com.fenvanor.common.bean;

public class JsNotifyAppEvent {
    public final String message;

    public JsNotifyAppEvent(String message) {
        this.message = message;
    }
}
