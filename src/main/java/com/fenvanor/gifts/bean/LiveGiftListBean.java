/*
 * A gift payload (LiveGiftListBean) as the chat-room listeners receive it. The call's chat room only passes
 * it through; its fields come with the gift screens that read them.
 */
package com.fenvanor.gifts.bean;

import androidx.annotation.Keep;

@Keep
public class LiveGiftListBean {
}
