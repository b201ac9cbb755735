/*
 * Event posted on the EventBus after a first-chat greeting reached a user, so lists showing that
 * user clear its "hi" state.
 */
package com.fenvanor.common.bean;

public class SayHiEventBean {
    private final String userId;

    public SayHiEventBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
