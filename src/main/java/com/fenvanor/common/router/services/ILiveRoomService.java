/*
 * Cross-module service (route /live_service/live) for live rooms: whether the user is in one,
 * entering one by channel, and leaving on logout.
 */
package com.fenvanor.common.router.services;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvanor.common.bean.LiveDataResp;

public interface ILiveRoomService extends IProvider {

    boolean isInLiveRoom();

    /**
     * source is a LiveSource key (where the room was opened from).
     */
    void enterLiveRoom(String channelName, int source);

    void logout();

    /**
     * Opens the live room page for a room the server answered (the host's own when isOwner).
     */
    void openLiveRoom(LiveDataResp info, boolean isOwner);

    /**
     * The home screen's live button: whether a live may start now (the entry is enabled and no
     * room is open), the entry held off while a start is pending, whether a room shows, and the
     * preview page where the user goes live.
     */
    boolean canStartLive();

    void setLiveEntryEnabled(boolean enabled);

    boolean isLiveShowing();

    void openLive();
}
