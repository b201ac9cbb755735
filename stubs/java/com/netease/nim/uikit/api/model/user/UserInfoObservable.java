/*
 * Stand-in for the NIM UIKit: the registered UserInfoObservers, called on the main thread when
 * profiles change (NimUserInfoCache.addCache and the IM store's profile updates).
 */
package com.netease.nim.uikit.api.model.user;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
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

    public void notifyUserInfoChanged(final Set<String> accounts) {
        final List<UserInfoObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        final Set<String> changed = new HashSet<>(accounts);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoObserver o : copy) {
                    o.onUserInfoChanged(changed);
                }
            }
        });
    }
}
