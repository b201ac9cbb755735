/*
 * The user's config as the backend keeps it (USER_CONFIG): whether gifts are sent anonymously (1).
 */
package com.fenvanor.mine.bean;

public class ConfigData {
    public int giftAnonymous;
}
