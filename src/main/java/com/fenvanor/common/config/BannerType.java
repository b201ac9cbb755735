/*
 * The places a banner can be asked for: the main screen's top pop-up, the home banners and
 * floating ads, the follow and game lists, the chat page.
 */
package com.fenvanor.common.config;

public enum BannerType {
    TOP_POPUP, BANNER_TOP, BANNER_TOP_HAND, TOP_FOLLOW, TOP_GAME, CHAT_HAND
}
