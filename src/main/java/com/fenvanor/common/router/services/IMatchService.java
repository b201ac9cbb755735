/*
 * Cross-module service (route /match_service/match) for quick match: whether a match is running,
 * cancelling it, the floating match plugin, and the event that opens the match page.
 */
package com.fenvanor.common.router.services;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvanor.common.plugin.PluginLayout;

public interface IMatchService extends IProvider {

    void clearTimerListener();

    void clearFreeMatchListener();

    /**
     * Asks the backend for the match state and the free matches left.
     */
    void checkMatchStatus();

    boolean isMatching();

    void cancelMatch(boolean refreshFree);

    void logout();

    PluginLayout createMatchPlugin(FragmentActivity activity);

    void toBtnEventOpenMatch();

    void toBtnEventOpenMatchWithFree(boolean isShowFree);
}
