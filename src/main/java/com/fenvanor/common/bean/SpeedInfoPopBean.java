/*
 * Whether the speed-match dialog should pop up now (popUp) and for how long a match lasts.
 */
package com.fenvanor.common.bean;

public class SpeedInfoPopBean {
    public boolean popUp;
    public int duration;
}
