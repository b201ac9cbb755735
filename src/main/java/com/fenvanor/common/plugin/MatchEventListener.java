/*
 * Told when quick matching starts, fails to start (with the server's message) and ends. The match
 * service reports onMatchStarted, onMatchFailed and onMatchEnd; by default they pass to the
 * other names below (an end passes to onMatchStop, then to onMatchFinished).
 */
package com.fenvanor.common.plugin;

public interface MatchEventListener {

    default void onMatchStarted() {
        onMatchStart();
    }

    default void onMatchFailed(String error) {
        onMatchError(error);
    }

    default void onMatchEnd() {
        onMatchStop();
    }

    default void onMatchStart() {
    }

    default void onMatchError(String error) {
    }

    default void onMatchStop() {
        onMatchFinished();
    }

    default void onMatchFinished() {
    }
}
