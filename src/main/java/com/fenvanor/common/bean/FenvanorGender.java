/*
 * The gender numbers the backend uses for users.
 */
package com.fenvanor.common.bean;

public enum FenvanorGender {
    MALE(1),
    FEMALE(2);

    public final int value;

    FenvanorGender(int value) {
        this.value = value;
    }
}
