/*
 * A PK message as a room's listeners receive it: the PK, the room it is for (channelName), this
 * room's side (own) and the opponent's (other) with their scores, the seconds left of the fight
 * (duration), the seconds the result shows before the PK closes (closeTime), and the result for
 * this room's side (1 won, 0 draw, -1 lost).
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public class LivePkMessageData {
    public String pkId;
    public String channelName;
    public PkSide own;
    public PkSide other;
    public int duration;
    public int closeTime;
    public int result;

    /** One host of a PK: its room, who it is and its score. */
    @Keep
    public static class PkSide {
        public String channelName;
        public String userId;
        public String nickname;
        public String avatar;
        public int score;
    }
}
