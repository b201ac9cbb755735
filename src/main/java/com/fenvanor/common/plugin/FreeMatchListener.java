/*
 * Told how many free quick matches the user has left. The match service reports onFreeMatch; a
 * listener overrides whichever of the names below it uses (each by default passes to the next).
 */
package com.fenvanor.common.plugin;

public interface FreeMatchListener {

    default void onFreeMatch(int freeCount) {
        onFreeCountChanged(freeCount);
    }

    default void onFreeCountChanged(int freeCount) {
        onFreeTimesChanged(freeCount);
    }

    default void onFreeTimesChanged(int matchFreeTimes) {
    }
}
