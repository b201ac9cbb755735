/*
 * Turns the IM online-state events of subscribed accounts into OnlineStateCache entries and tells
 * the UIKit's online-state observers which accounts changed. It also makes sure an account whose
 * label is shown is subscribed, renews the subscriptions at each sign-in, and supplies the label
 * text for a cached state.
 */
package com.fenvanor.nim.event;

import android.content.Context;

import com.fenvanor.chat.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.onlinestate.EventFilter;
import app.onlinestate.OnlineStateCache;
import app.onlinestate.OnlineStateInfo;
import app.onlinestate.OnlineStateSubscriber;
import app.onlinestate.StateTextProvider;

public final class OnlineStateEventManager {

    /** A subscription made for one shown account lasts a day, like the bulk one. */
    private static final long SUBSCRIBE_PERIOD = 86400L;

    private static boolean started;

    private static final Observer<List<Event>> eventObserver = new Observer<List<Event>>() {
        @Override
        public void onEvent(List<Event> events) {
            onEvents(events);
        }
    };

    private static final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.LOGINED) {
                OnlineStateSubscriber.refresh();
            } else if (code == StatusCode.UNLOGIN || code.wontAutoLogin()) {
                OnlineStateCache.clearAll();
            }
        }
    };

    private OnlineStateEventManager() {
    }

    /** Called once at start: installs the label provider and listens for events and sign-ins. */
    public static void init() {
        if (started) {
            return;
        }
        started = true;
        NimUIKit.setOnlineStateContentProvider(new StateTextProvider());
        NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(eventObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }

    /** Subscribes to the account's online state unless a subscription is already in place. */
    public static void checkSubscribe(String account) {
        if (account == null || OnlineStateCache.isSubscribed(account)) {
            return;
        }
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        OnlineStateSubscriber.subscribe(accounts, SUBSCRIBE_PERIOD);
    }

    /**
     * The label for a cached state; no state yet counts as offline. The events carry no network
     * detail, so the simple and the detail form are the same text.
     */
    public static String getOnlineStateText(Context context, OnlineStateInfo info, boolean isSimple) {
        OnlineStateCode code = info == null ? OnlineStateCode.Offline : info.getOnlineState();
        String text;
        switch (code) {
            case Online:
                text = context.getString(R.string.chat_on_line);
                break;
            case Busy:
                text = context.getString(R.string.nim_online_state_busy);
                break;
            default:
                text = context.getString(R.string.chat_off_line);
                break;
        }
        return text;
    }

    private static void onEvents(List<Event> events) {
        List<Event> latest = EventFilter.getInstance().filterLatestEvents(events);
        if (latest == null) {
            return;
        }
        Set<String> changed = new HashSet<>();
        for (Event event : latest) {
            if (!NimOnlineStateEvent.isOnlineStateEvent(event)) {
                continue;
            }
            OnlineStateInfo info = toStateInfo(event);
            OnlineStateCache.putOnlineState(event.getPublisherAccount(), info);
            changed.add(event.getPublisherAccount());
        }
        if (!changed.isEmpty()) {
            NimUIKit.getOnlineStateChangeObservable().notifyOnlineStateChange(changed);
        }
    }

    /** Sign-in and custom-state events mean online; sign-out and disconnect mean offline. */
    private static OnlineStateInfo toStateInfo(Event event) {
        switch (event.getEventValue()) {
            case NimOnlineStateEvent.LOGOUT:
            case NimOnlineStateEvent.DISCONNECT:
                return new OnlineStateInfo(0, NetStateCode.Unknown, OnlineStateCode.Offline);
            default:
                return new OnlineStateInfo(0, NetStateCode.Unknown, OnlineStateCode.Online);
        }
    }
}
