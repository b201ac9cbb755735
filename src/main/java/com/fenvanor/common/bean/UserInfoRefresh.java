/*
 * Event posted on the EventBus when the signed-in user's data changed on the server (coins,
 * VIP, profile), so screens showing it load it again.
 */
package com.fenvanor.common.bean;

public class UserInfoRefresh {
    /** True when the change came from a payment (coins or VIP bought). */
    public boolean payStatus;
}
