/*
 * A finished task, as the websocket announces it: the task's name and the coins it gave.
 */
package com.fenvanor.common.bean;

public class TaskCenterBean {
    public String name;
    public int coin;
}
