/*
 * Extra info a host sets on its stream for the room (eventType 800: whether the opponent's PK
 * stream plays well).
 */
package com.fenvanor.live.bean;

import androidx.annotation.Keep;

@Keep
public class StreamExtraBean {
    public int eventType;
    public boolean streamQualityGood;
}
