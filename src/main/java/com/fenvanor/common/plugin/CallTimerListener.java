/*
 * Follows a running quick match: each second's tick (seconds waited so far) and the stop, with
 * whether it stopped because the wait ran out. The match service reports onTimerTick and
 * onTimerStop; by default they pass to onMatchTick and onSysStopMatch.
 */
package com.fenvanor.common.plugin;

public interface CallTimerListener {

    default void onTimerTick(int seconds) {
        onMatchTick(seconds);
    }

    default void onTimerStop(boolean isTimeout) {
        onSysStopMatch(isTimeout);
    }

    default void onMatchTick(int seconds) {
    }

    default void onSysStopMatch(boolean isTimeout) {
    }
}
