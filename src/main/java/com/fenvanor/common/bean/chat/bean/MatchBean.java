/*
 * Answer of the speed-dating paths: whether this user is matching now (videoStatus 1) and how many
 * free matches are left (hasFree).
 */
package com.fenvanor.common.bean.chat.bean;

import androidx.annotation.Keep;

@Keep
public class MatchBean {
    public int videoStatus;
    public int hasFree;
}
