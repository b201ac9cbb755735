/*
 * Stand-in for the NIM UIKit: the registered OnlineStateChangeObservers, called on the main
 * thread when the app reports online-state changes.
 */
package com.netease.nim.uikit.api.model.main;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyOnlineStateChange(Set<String> accounts) {
        final List<OnlineStateChangeObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        final Set<String> changed = new HashSet<>(accounts);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnlineStateChangeObserver o : copy) {
                    o.onlineStateChange(changed);
                }
            }
        });
    }
}
