/*
 * The ways a user can sign in: the code the backend reports as the user's loginWay, and the name
 * sent with analytics events.
 */
package com.fenvanor.common.config;

public enum SignInType {
    FACEBOOK(1, "facebook"),
    GOOGLE(2, "google"),
    TIKTOK(3, "tiktok"),
    PHONE(4, "phone"),
    EMAIL(5, "email"),
    PASSWORD(6, "password");

    private final int code;
    private final String value;

    SignInType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
