/*
 * Today's match task: the minutes of matching it asks for (duration), the minutes done so far
 * (currentDuration) and the earnings it gives when done (award).
 */
package com.fenvanor.mine.bean;

public class MatchTaskBean {
    public int duration;
    public int currentDuration;
    public int award;
}
