/*
 * The page or action that started a call or a recharge, sent to the server as its type number
 * (in the pay payload "scenes") and kept with the call's data.
 */
package com.fenvanor.common.bean;

public enum TriggerScene {
    P2P_CHAT_PAGE(1),
    HOME_CHAT_PAGE(2),
    VIP_PAGE(3),
    USER_DETAIL_PAGE(4),
    HOME_FOLLOW_PAGE(5),
    VIDEO_CALL_GUIDE(6),
    CALL_END_PAGE(7),
    SEND_MSG(8),
    SEND_GIFT(9),
    BROADCAST_SEND_GIFT(10);

    public final int type;

    TriggerScene(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
