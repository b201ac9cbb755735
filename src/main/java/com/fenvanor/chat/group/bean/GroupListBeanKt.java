/*
 * Holds two distinct int type codes: 1 for normal and 2 for empty.
 */
package com.fenvanor.chat.group.bean;

import androidx.annotation.Keep;

@Keep
public final class GroupListBeanKt {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EMPTY = 2;
}
