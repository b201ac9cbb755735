/*
 * The server's scenes that several client trigger scenes (TriggerScene) are folded into before a
 * pay order is created; each keeps the number of the client scene it is named after.
 */
package com.fenvanor.common.bean;

public enum TriggerServiceScene {
    VIDEO_CALL_GUIDE(TriggerScene.VIDEO_CALL_GUIDE.type),
    GIFT_GUIDE(TriggerScene.SEND_GIFT.type);

    public final int type;

    TriggerServiceScene(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
