/*
 * The PK state the room's listeners are told of: how many seconds the PK has left (-1 while it
 * runs on the server's clock).
 */
package com.fenvanor.live.bean;

import androidx.annotation.Keep;

@Keep
public class PkStatusBean {
    public int duration;

    public PkStatusBean() {
    }

    public PkStatusBean(int duration) {
        this.duration = duration;
    }
}
