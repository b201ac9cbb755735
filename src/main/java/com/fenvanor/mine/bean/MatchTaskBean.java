/*
 * Today's match task: the minutes of matching it asks for (duration), the minutes done so far
 * (currentDuration) and the earnings it gives when done (award); in the mission centre's list,
 * any task by its name, with its steps in the same fields.
 */
package com.fenvanor.mine.bean;

public class MatchTaskBean {
    public String name;
    public int duration;
    public int currentDuration;
    public int award;
}
