/*
 * Cross-module service (route /match_service/match) for quick match: whether a match is running,
 * cancelling it, the floating match plugin, and the event that opens the match page.
 */
package com.fenvanor.common.router.services;

import com.fenvanor.common.plugin.CallTimerListener;
import com.fenvanor.common.plugin.FreeMatchListener;
import com.fenvanor.common.plugin.MatchEventListener;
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

    /** Opens matching (asks the backend to start) or, with false, ends it. */
    void setMatchOpen(boolean open);

    void logout();

    PluginLayout createMatchPlugin(FragmentActivity activity);

    void toBtnEventOpenMatch();

    void toBtnEventOpenMatchWithFree(boolean isShowFree);

    void setTimerListener(CallTimerListener callTimerListener);

    void addMatchEventListener(MatchEventListener matchEventListener);

    void removeMatchEventListener(MatchEventListener matchEventListener);

    /** The one listener told the free matches left (replaces the previous one). */
    void setFreeMatchListener(FreeMatchListener freeMatchListener);
}
