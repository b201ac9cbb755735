/*
 * Which side of a call this device is: the one who called, or the one who answers.
 */
package com.fenvanor.common.bean.chat.bean;

public enum CallDirect {
    CALLER,
    ANSWER
}
