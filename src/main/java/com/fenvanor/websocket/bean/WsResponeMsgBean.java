/*
 * The data of a socket push that reports a server-side failure (e.g. quick matching): the message
 * to show.
 */
package com.fenvanor.websocket.bean;

public class WsResponeMsgBean {
    public String msg;
}
