/*
 * One tag of a user's page (birthday, constellation, language, answer rate): its text and an icon,
 * given as a drawable (res > 0) or else as an image address (url).
 */
package com.fenvanor.common.bean;

import androidx.annotation.DrawableRes;

public class UserAttributesBean {
    private final String name;
    @DrawableRes
    private final int res;
    private final String url;

    public UserAttributesBean(String name, @DrawableRes int res) {
        this(name, res, null);
    }

    public UserAttributesBean(String name, @DrawableRes int res, String url) {
        this.name = name;
        this.res = res;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public String getUrl() {
        return url;
    }
}
