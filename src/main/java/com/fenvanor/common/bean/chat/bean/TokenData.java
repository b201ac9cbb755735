/*
 * Answer of the media token path: a fresh RTC token for the call's channel.
 */
package com.fenvanor.common.bean.chat.bean;

import androidx.annotation.Keep;

@Keep
public class TokenData {
    public String token;

    public String getToken() {
        return token;
    }
}
