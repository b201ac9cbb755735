/*
 * The pages of the home tab by position: followed ("hot"), chat, VIP and games. Used to open the
 * home tab on a page and to name the page in analytics.
 */
package com.fenvanor.common.config;

public enum HomeTabIndex {
    HOT(0),
    CHAT(1),
    VIP(2),
    GAMES(3);

    private final int index;

    HomeTabIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getValue() {
        return index;
    }
}
