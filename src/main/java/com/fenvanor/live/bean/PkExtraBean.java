/*
 * The extra part of the answer to a PK start: how many seconds the invitation waits for an answer.
 */
package com.fenvanor.live.bean;

import androidx.annotation.Keep;

@Keep
public class PkExtraBean {
    public int duration;
}
